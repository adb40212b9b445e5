/*
 * A plain data holder for the claim form draft: public fields that the persistence helper reads
 * and writes directly, with every text field starting as an empty string rather than null.
 */
package de.solsarel.pnwpn.persistence.entity;

/**
 * Draft of the claim form, kept as claim 1.
 */
public class ClaimData {
    /**
     * Row id; 0 until the object has been stored.
     */
    public long id;
    public String firstName = "";
    public String lastName = "";
    public String street = "";
    public String city = "";
    public String telephone = "";
    public String birthDate = "";
    public String consultant = "";
    public String vehicleCity = "";
    public String vehicleModel = "";
    public String vehicleNumber = "";
    public String driverType = "";
    public String damageType = "";
    public String accidentDate = "";
    public String accidentLocation = "";
    public String accidentDescription = "";
    /**
     * Four photo slots, each paired by its number with a thumbnail path below; an empty string
     * marks an unused slot.
     */
    public String photo1Path = "";
    public String photo2Path = "";
    public String photo3Path = "";
    public String photo4Path = "";
    public String photo1ThumbnailPath = "";
    public String photo2ThumbnailPath = "";
    public String photo3ThumbnailPath = "";
    public String photo4ThumbnailPath = "";
    /**
     * The claimant fields stand apart from the holder's personal fields above and are stored
     * alongside them in the same row.
     */
    public String claimantFirstName = "";
    public String claimantLastName = "";
    public String claimantPhone = "";
    public String claimantLicense = "";
    public String claimantInsurance = "";
    public String claimantInsuranceNumber = "";
}
