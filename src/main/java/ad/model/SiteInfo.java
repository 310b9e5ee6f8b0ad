/*
 * Serializable holder for the siteid, cat, domain, ref, page and name fields; it has no accessors,
 * so these values can only be set or read through serialization or reflection.
 */
package ad.model;

import java.io.Serializable;

public class SiteInfo implements Serializable {

    private static final long serialVersionUID = -5691248127563273219L;

    private String siteid;
    private String cat;
    private String domain;
    private String ref;
    private String page;
    private String name;
}
