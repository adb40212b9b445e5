package de.solsarel.pnwpn.persistence.entity;

/**
 * The marked parking place; parkingTime is in epoch milliseconds, 0 when not set.
 */
public class MyParkingData {
    public long id;
    public double latitude;
    public double longitude;
    public long parkingTime;
    public String parkingNote = "";
    public String photo1Path = "";
    public String photo2Path = "";
    public String photo3Path = "";
    public String photo4Path = "";
    public String photo1ThumbnailPath = "";
    public String photo2ThumbnailPath = "";
    public String photo3ThumbnailPath = "";
    public String photo4ThumbnailPath = "";
}
