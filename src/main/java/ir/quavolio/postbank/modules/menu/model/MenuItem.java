package ir.quavolio.postbank.modules.menu.model;

/**
 * One cell of the main menu: its title, icon and line colour, all resource ids.
 */
public class MenuItem {
    /**
     * All three are resource ids set only here. Pass ids, not literal strings or colour values.
     */
    private int title;
    private int iconRes;
    private int backgroundRes;

    public MenuItem(int title, int iconRes, int backgroundRes) {
        this.title = title;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
    }

    public int getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
