/*
 * Base for table columns of author names: unless the authorColumn.smartShortening system property
 * is false, each column installs an AuthorCellShortener that calls back into shortenAuthor to fit
 * names to the available width.
 */
package norterex;

import java.util.List;

public abstract class AbstractAuthorColumn extends TableColumnBase {
	
	private static final boolean shortenAuthors = SystemProperties.getBoolean("authorColumn.smartShortening", true);
	
	protected AbstractAuthorColumn(String id) {
		super(id);
		
		if (shortenAuthors)
			setAbbreviator(new AuthorCellShortener(this));
	}
	
	// "Last, First" becomes "First Last"; then all parts but the last are reduced to initials,
	// and if that is still too long, only the initials of all parts are kept.
	String shortenAuthor(String author, int maxWidth) {
		if (maxWidth >= author.length())
			return author;

		int idx = author.indexOf(',');
		// Only a single comma past the first character triggers the swap; for example "Smith,
		// John" at width 8 becomes "John Smith", which is still too long, so initials then give
		// "J. Smith".
		if (idx > 0 && author.indexOf(',', idx + 1) < 0) {
			author = author.substring(idx + 1).trim() + " " + author.substring(0, idx).trim();
			if (maxWidth >= author.length())
				return author;
		}

		StringBuilder builder = new StringBuilder();
		List<String> parts = TextUtil.tokenize(author, " -.", true);
		ListUtil.removeAll(parts, "");
		ListUtil.removeAll(parts, ".");
		if (parts.size() > 1) {
			for (int i = 0;; i++) {
				String part = parts.get(i);
				if (i < parts.size() - 1) {
					if (part.length() > 1) {
						builder.append(part.charAt(0));
						builder.append(".");
					} else {
						builder.append(part);
					}
				} else {
					builder.append(part);
					// Clearing a too-long result hands over to the initials-only fallback below,
					// which no longer checks maxWidth.
					if (builder.length() > maxWidth)
						builder.setLength(0);
					break;
				}
			}
		}
		if (builder.length() == 0) {
			for (String part : parts) {
				if (part.equals(" ") || part.equals(".") || part.equals("-"))
					continue;
				builder.append(part.charAt(0));
			}
		}
		return builder.toString();
	}

}
