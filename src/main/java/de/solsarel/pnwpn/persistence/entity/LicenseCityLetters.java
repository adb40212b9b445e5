package de.solsarel.pnwpn.persistence.entity;

/**
 * Licence-plate district letters and their town or district.
 */
public class LicenseCityLetters {
    public long id;
    public String licenseLetters = "";
    public String licenseCity = "";
}
