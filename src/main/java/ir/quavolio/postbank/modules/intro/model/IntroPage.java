/*
 * Stores three resource ids in the constructor and returns them unchanged from getters; there are
 * no setters, so a page keeps the content it was built with.
 */
package ir.quavolio.postbank.modules.intro.model;

/**
 * One introduction page: title, image and description, all resource ids.
 */
public class IntroPage {
    private int title;
    private int imageId;
    private int description;

    public IntroPage(int title, int imageId, int description) {
        this.title = title;
        this.imageId = imageId;
        this.description = description;
    }

    public int getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }

    public int getDescription() {
        return description;
    }
}
