/*
 * Holds one bid price: an eCPM value together with the rit id and adn name strings that identify
 * its source.
 */
package app.ad.price;

import androidx.annotation.NonNull;

public class AdPrice {
    public String ritId;
    public String adnName;
    public Double eCPM;

    @NonNull
    public static AdPrice create(String ecpm, String ritId, String adnName) {
        final AdPrice price = new AdPrice();
        try {
            price.setECPM(Double.parseDouble(ecpm));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            price.setECPM(0.0);
        }
        price.setRitId(ritId);
        price.setAdnName(adnName);
        return price;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getRitId() {
        return ritId;
    }

    public Double getECPM() {
        return eCPM;
    }

    public void setAdnName(String adnName) {
        this.adnName = adnName;
    }

    public void setRitId(String ritId) {
        this.ritId = ritId;
    }

    public void setECPM(Double ecpm) {
        this.eCPM = ecpm;
    }
}
