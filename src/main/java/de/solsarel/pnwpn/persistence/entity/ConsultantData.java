package de.solsarel.pnwpn.persistence.entity;

/**
 * The consultant chosen on the consultant web page.
 */
public class ConsultantData {
    public long id;
    public String name = "";
    public String agenturId = "";
    public String ordNumber = "";
}
