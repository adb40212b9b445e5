package de.solsarel.pnwpn.persistence.entity;

/**
 * The user's accident notes.
 */
public class NotesData {
    public long id;
    public String content = "";
}
