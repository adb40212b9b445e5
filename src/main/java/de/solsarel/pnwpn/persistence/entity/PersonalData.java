/*
 * A plain holder of the personal data, with every text field starting as an empty string.
 */
package de.solsarel.pnwpn.persistence.entity;

/**
 * The insurance holder's personal data.
 */
public class PersonalData {
    public long id;
    public String firstName = "";
    public String lastName = "";
    public String address = "";
    public String city = "";
    public String phoneNumber = "";
    public String birthDate = "";
    public String consultant = "";
}
