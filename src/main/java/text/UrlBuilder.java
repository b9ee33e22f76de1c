/*
 * Joins a URL from a host and path parts, with exactly one "/" between parts.
 */
package text;

public class UrlBuilder {
    private final StringBuilder url;

    private UrlBuilder(String host) {
        // A null host starts the builder empty.
        url = new StringBuilder(host == null ? "" : host);
    }

    public static UrlBuilder of(String host) {
        return new UrlBuilder(host);
    }

    public UrlBuilder append(String part) {
        if (part == null || part.isEmpty()) return this;
        boolean slashEnd = url.length() > 0 && url.charAt(url.length() - 1) == '/';
        boolean slashStart = part.startsWith("/");
        if (slashEnd && slashStart) {
            url.append(part, 1, part.length());
        } else if (!slashEnd && !slashStart && url.length() > 0) {
            url.append('/').append(part);
        } else {
            url.append(part);
        }
        return this;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
