package norterex;

/** What the markdown of a message may do beyond text styles. */
public final class MarkdownSettings {
    private final boolean links;
    private final boolean images;
    private final boolean html;

    public MarkdownSettings(boolean links, boolean images, boolean html) {
        this.links = links;
        this.images = images;
        this.html = html;
    }

    public boolean isLinks() {
        return links;
    }

    public boolean isImages() {
        return images;
    }

    public boolean isHtml() {
        return html;
    }
}
