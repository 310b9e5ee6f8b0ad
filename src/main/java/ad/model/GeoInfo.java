/*
 * Location data nested in DeviceInfo, with no constructor arguments or setters shown.
 */
package ad.model;

import java.io.Serializable;

public class GeoInfo implements Serializable {


    private static final long serialVersionUID = -3487104686926908626L;

    private double lat;
    private double lon;
    private String district;
    private String city;
    private String province;
}
