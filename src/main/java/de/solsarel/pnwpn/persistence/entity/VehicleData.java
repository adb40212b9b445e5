/*
 * A plain holder of one vehicle's data, with every text field starting as an empty string.
 */
package de.solsarel.pnwpn.persistence.entity;

/**
 * One of the user's vehicles.
 */
public class VehicleData {
    public long id;
    public String vehicleType = "";
    public String vehicleCity = "";
    public String vehicleModel = "";
    public String vehicleNumber = "";
}
