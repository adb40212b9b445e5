package de.solsarel.pnwpn.ui.custom;

/**
 * A page with its own title bar (layout/window_title_bar) whose text the page supplies.
 */
public interface CustomWindowTitleBar {

    /**
     * The text the title bar shows for this page.
     */
    String getCustomTitleBarText();

    /**
     * Shows getCustomTitleBarText() in the title bar.
     */
    void setCustomTitleBar();

    /**
     * Shows the given text in the title bar.
     */
    void setCustomTitleBar(String sideText);
}
