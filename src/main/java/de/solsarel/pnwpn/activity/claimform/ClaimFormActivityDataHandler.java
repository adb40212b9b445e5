/*
 * Static helpers that move a claim between the input views of ClaimFormActivity and its claimData
 * record, in both directions, and check the claim for missing required fields. presentClaimData
 * writes the record into the views and reconciles the four photo slots, whose current paths are
 * kept in the activity's thumbnailPaths and imagePaths arrays (indices 0 to 3).
 * presentPersonalData only fills views that are still empty, so when it runs after
 * presentClaimData the claim values stay. gatherClaimData reads every view back into claimData.
 * validateClaimData runs gatherClaimData first, so its checks see what is on screen.
 */
package de.solsarel.pnwpn.activity.claimform;

import android.graphics.drawable.BitmapDrawable;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.persistence.entity.PersonalData;

import java.io.FileInputStream;

class ClaimFormActivityDataHandler {

    /**
     * Does nothing when claimData is null. Text fields are set straight from the record. For each
     * photo slot, a thumbnail path the activity already holds wins over the stored one.
     */
    static void presentClaimData(ClaimFormActivity activity) {

        if (activity.claimData != null) {
            activity.insuranceHolderNameTxt.setText(activity.claimData.firstName);
            activity.insuranceHolderLastNameTxt.setText(activity.claimData.lastName);
            activity.insuranceHolderStreetTxt.setText(activity.claimData.street);
            activity.insuranceHolderCityTxt.setText(activity.claimData.city);
            activity.insuranceHolderPhoneTxt.setText(activity.claimData.telephone);
            activity.insuranceHolderBirthdate.setText(activity.claimData.birthDate);
            activity.insuranceHolderConsultant.setText(activity.claimData.consultant);
            activity.driverTypeTxt.setText(activity.claimData.driverType);
            activity.damageTypeText.setText(activity.claimData.damageType);
            activity.dateText.setText(activity.claimData.accidentDate);
            activity.accidentLocationTxt.setText(activity.claimData.accidentLocation);
            activity.accidentDescTxt.setText(activity.claimData.accidentDescription);

            /* Picture #1 */
            if (!"".equals(activity.thumbnailPaths[0])) {
                // A non-empty in-memory thumbnail path that differs from the stored one replaces
                // it. Example: thumbnailPaths[0] = "a" and stored "b" gives stored "a", and "a" is
                // then loaded below.
                if (!activity.thumbnailPaths[0].equals(activity.claimData.photo1ThumbnailPath)) {
                    activity.claimData.photo1ThumbnailPath = activity.thumbnailPaths[0];
                }
            }
            // Copies the stored path back into the array, so with thumbnailPaths[0] = "" and
            // stored "b" the slot ends as "b". The image at that path becomes the button's
            // background.
            if (!"".equals(activity.claimData.photo1ThumbnailPath)) {
                activity.thumbnailPaths[0] = activity.claimData.photo1ThumbnailPath;
                BitmapDrawable photo1Drawable = fetchThumbnail(activity, activity.claimData.photo1ThumbnailPath);
                // An unreadable thumbnail gives null and leaves the button's current background in
                // place.
                if (photo1Drawable != null) {
                    activity.photoBtn1.setBackgroundDrawable(photo1Drawable);
                }
            }
            // The full-size path is taken from the record only when it is non-empty. An empty
            // stored path keeps whatever imagePaths[0] already holds.
            if (!"".equals(activity.claimData.photo1Path)) {
                activity.imagePaths[0] = activity.claimData.photo1Path;
            }

            /* Picture #2 */
            if (!"".equals(activity.thumbnailPaths[1])) {
                // Slots 2 to 4 repeat the steps of slot 1 with indices 1, 2 and 3 and their own
                // buttons.
                if (!activity.thumbnailPaths[1].equals(activity.claimData.photo2ThumbnailPath)) {
                    activity.claimData.photo2ThumbnailPath = activity.thumbnailPaths[1];
                }
            }
            if (!"".equals(activity.claimData.photo2ThumbnailPath)) {
                activity.thumbnailPaths[1] = activity.claimData.photo2ThumbnailPath;
                BitmapDrawable photo2Drawable = fetchThumbnail(activity, activity.claimData.photo2ThumbnailPath);
                if (photo2Drawable != null) {
                    activity.photoBtn2.setBackgroundDrawable(photo2Drawable);
                }
            }
            if (!"".equals(activity.claimData.photo2Path)) {
                activity.imagePaths[1] = activity.claimData.photo2Path;
            }

            /* Picture #3 */
            if (!"".equals(activity.thumbnailPaths[2])) {
                if (!activity.thumbnailPaths[2].equals(activity.claimData.photo3ThumbnailPath)) {
                    activity.claimData.photo3ThumbnailPath = activity.thumbnailPaths[2];
                }
            }
            if (!"".equals(activity.claimData.photo3ThumbnailPath)) {
                activity.thumbnailPaths[2] = activity.claimData.photo3ThumbnailPath;
                BitmapDrawable photo3Drawable = fetchThumbnail(activity, activity.claimData.photo3ThumbnailPath);
                if (photo3Drawable != null) {
                    activity.photoBtn3.setBackgroundDrawable(photo3Drawable);
                }
            }
            if (!"".equals(activity.claimData.photo3Path)) {
                activity.imagePaths[2] = activity.claimData.photo3Path;
            }

            /* Picture #4 */
            if (!"".equals(activity.thumbnailPaths[3])) {
                if (!activity.thumbnailPaths[3].equals(activity.claimData.photo4ThumbnailPath)) {
                    activity.claimData.photo4ThumbnailPath = activity.thumbnailPaths[3];
                }
            }
            if (!"".equals(activity.claimData.photo4ThumbnailPath)) {
                activity.thumbnailPaths[3] = activity.claimData.photo4ThumbnailPath;
                BitmapDrawable photo4Drawable = fetchThumbnail(activity, activity.claimData.photo4ThumbnailPath);
                if (photo4Drawable != null) {
                    activity.photoBtn4.setBackgroundDrawable(photo4Drawable);
                }
            }
            if (!"".equals(activity.claimData.photo4Path)) {
                activity.imagePaths[3] = activity.claimData.photo4Path;
            }

            /* Claimant Data */
            activity.claimantNameTxt.setText(activity.claimData.claimantFirstName);
            // Claimant and vehicle fields are copied with no condition, so each view shows exactly
            // the stored value.
            activity.claimantLastNameTxt.setText(activity.claimData.claimantLastName);
            activity.claimantPhoneTxt.setText(activity.claimData.claimantPhone);
            activity.claimantLicenseTxt.setText(activity.claimData.claimantLicense);
            activity.claimantInsuranceTxt.setText(activity.claimData.claimantInsurance);
            activity.claimantInsuranceNumTxt.setText(activity.claimData.claimantInsuranceNumber);

            /* Vehicle Data */
            activity.vehicleCity.setText(activity.claimData.vehicleCity);
            activity.vehicleModel.setText(activity.claimData.vehicleModel);
            activity.vehicleNumber.setText(activity.claimData.vehicleNumber);
        }

    }

    /**
     * Opens the file at the given path and decodes it into a BitmapDrawable. Any exception, such
     * as a missing file, is printed and becomes a null return, so callers must check for null.
     */
    protected static BitmapDrawable fetchThumbnail(ClaimFormActivity activity, String path) {
        FileInputStream is;
        BitmapDrawable ret = null;
        try {
            is = new FileInputStream(path);
            ret = new BitmapDrawable(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Treats the saved personal data as defaults: each holder view is filled only while its text
     * is empty, so values already shown from the claim or typed in are kept. A null record, or one
     * whose id is 0, is skipped entirely.
     */
    static void presentPersonalData(ClaimFormActivity activity, PersonalData personalData) {

        if (personalData != null && personalData.id != 0) {
            /* Holder data */
            if ("".equals(activity.insuranceHolderNameTxt.getText().toString())) {
                activity.insuranceHolderNameTxt.setText(personalData.firstName);
            }
            if ("".equals(activity.insuranceHolderLastNameTxt.getText().toString())) {
                activity.insuranceHolderLastNameTxt.setText(personalData.lastName);
            }
            if ("".equals(activity.insuranceHolderStreetTxt.getText().toString())) {
                activity.insuranceHolderStreetTxt.setText(personalData.address);
            }
            if ("".equals(activity.insuranceHolderCityTxt.getText().toString())) {
                activity.insuranceHolderCityTxt.setText(personalData.city);
            }
            if ("".equals(activity.insuranceHolderPhoneTxt.getText().toString())) {
                activity.insuranceHolderPhoneTxt.setText(personalData.phoneNumber);
            }
            if ("".equals(activity.insuranceHolderBirthdate.getText().toString())) {
                activity.insuranceHolderBirthdate.setText(personalData.birthDate);
            }

            /* Consultant Data */
            if ("".equals(activity.insuranceHolderConsultant.getText().toString())) {
                // Consultant order: when getConsultantData() returns null, a non-empty
                // personalData.consultant is used. When it returns a value, the name is read from
                // the consultantData field instead. If neither applies, the view stays empty.
                if (!"".equals(personalData.consultant) && activity.getConsultantData() == null) {
                    activity.insuranceHolderConsultant.setText(personalData.consultant);
                } else if (activity.getConsultantData() != null) {
                    activity.insuranceHolderConsultant.setText(activity.consultantData.name);
                }
            }
        }

    }

    /**
     * Overwrites every field of claimData from the current view text and from the four-slot path
     * arrays, empty strings included. claimData must already be non-null, because it is written to
     * directly.
     */
    static void gatherClaimData(ClaimFormActivity activity) {

        activity.claimData.firstName = activity.insuranceHolderNameTxt.getText().toString();
        activity.claimData.lastName = activity.insuranceHolderLastNameTxt.getText().toString();
        activity.claimData.street = activity.insuranceHolderStreetTxt.getText().toString();
        activity.claimData.city = activity.insuranceHolderCityTxt.getText().toString();
        activity.claimData.telephone = activity.insuranceHolderPhoneTxt.getText().toString();
        activity.claimData.birthDate = activity.insuranceHolderBirthdate.getText().toString();
        activity.claimData.consultant = activity.insuranceHolderConsultant.getText().toString();

        activity.claimData.vehicleCity = activity.vehicleCity.getText().toString();
        activity.claimData.vehicleModel = activity.vehicleModel.getText().toString();
        activity.claimData.vehicleNumber = activity.vehicleNumber.getText().toString();

        activity.claimData.driverType = activity.driverTypeTxt.getText().toString();
        activity.claimData.damageType = activity.damageTypeText.getText().toString();

        activity.claimData.accidentDate = activity.dateText.getText().toString();
        activity.claimData.accidentLocation = activity.accidentLocationTxt.getText().toString();
        activity.claimData.accidentDescription = activity.accidentDescTxt.getText().toString();

        // Photo paths come from the arrays rather than from views. presentClaimData keeps these
        // arrays in step with the record.
        activity.claimData.photo1Path = activity.imagePaths[0];
        activity.claimData.photo2Path = activity.imagePaths[1];
        activity.claimData.photo3Path = activity.imagePaths[2];
        activity.claimData.photo4Path = activity.imagePaths[3];

        activity.claimData.photo1ThumbnailPath = activity.thumbnailPaths[0];
        activity.claimData.photo2ThumbnailPath = activity.thumbnailPaths[1];
        activity.claimData.photo3ThumbnailPath = activity.thumbnailPaths[2];
        activity.claimData.photo4ThumbnailPath = activity.thumbnailPaths[3];

        activity.claimData.claimantFirstName = activity.claimantNameTxt.getText().toString();
        activity.claimData.claimantLastName = activity.claimantLastNameTxt.getText().toString();
        activity.claimData.claimantPhone = activity.claimantPhoneTxt.getText().toString();
        activity.claimData.claimantLicense = activity.claimantLicenseTxt.getText().toString();
        activity.claimData.claimantInsurance = activity.claimantInsuranceTxt.getText().toString();
        activity.claimData.claimantInsuranceNumber = activity.claimantInsuranceNumTxt.getText().toString();

    }

    /* Returns the labels of all missing required fields, one per line; empty if valid */
    static String validateClaimData(ClaimFormActivity activity) {

        // Because gathering comes first, the checks read the values on screen, and claimData is
        // updated even when validation fails.
        gatherClaimData(activity);

        StringBuilder invalidBuilder = new StringBuilder("");

        // equalsIgnoreCase with "" works here as a plain test for empty text. Each missing field
        // appends its label and a newline.
        if (activity.claimData.firstName.equalsIgnoreCase("")) {
            invalidBuilder.append(activity.getString(R.string.insurance_holder_name) + "\n");
        }
        if (activity.claimData.lastName.equalsIgnoreCase("")) {
            invalidBuilder.append(activity.getString(R.string.insurance_holder_lastname) + "\n");
        }
        if (activity.claimData.street.equalsIgnoreCase("")) {
            invalidBuilder.append(activity.getString(R.string.insurance_holder_address) + "\n");
        }
        if (activity.claimData.city.equalsIgnoreCase("")) {
            invalidBuilder.append(activity.getString(R.string.insurance_holder_PLZ) + "\n");
        }
        // The vehicle passes if either its city or its number is filled. Example: city "M" with an
        // empty number adds nothing, while both empty add one line joining the two labels with a
        // slash.
        if (activity.claimData.vehicleCity.equalsIgnoreCase("") && activity.claimData.vehicleNumber.equalsIgnoreCase("")) {
            invalidBuilder.append(activity.getString(R.string.vehicle_city) + "/" + activity.getString(R.string.vehicle_number) + "\n");
        }
        // Opponent names and licence city are required only for this exact damage type text,
        // compared ignoring case. The check depends on damageTypeText holding this wording.
        if (activity.claimData.damageType.equalsIgnoreCase("KFZ-Haftpflichtschaden")) {
            if (activity.claimData.claimantFirstName.equalsIgnoreCase("")) {
                invalidBuilder.append(activity.getString(R.string.accident_opponent_title) + " " + activity.getString(R.string.opponent_name) + "\n");
            }
            if (activity.claimData.claimantLastName.equalsIgnoreCase("")) {
                invalidBuilder.append(activity.getString(R.string.accident_opponent_title) + " " + activity.getString(R.string.opponent_lastname) + "\n");
            }
            if (activity.claimData.claimantLicense.equalsIgnoreCase("")) {
                invalidBuilder.append(activity.getString(R.string.accident_opponent_title) + " " + activity.getString(R.string.vehicle_city) + "\n");
            }
        }

        // Labels appear in the order the checks run: holder fields, then vehicle, then opponent.
        return invalidBuilder.toString();

    }

}
