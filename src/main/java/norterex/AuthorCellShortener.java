/*
 * Adapts the TextAbbreviator hook to the owning column's shortenAuthor, passing the available
 * width and ignoring the width argument.
 */
package norterex;

import com.miratra.toolbar.gui.TextAbbreviator;

class AuthorCellShortener extends TextAbbreviator {

	final AbstractAuthorColumn owner;

	AuthorCellShortener(AbstractAuthorColumn owner) {
		this.owner = owner;
	}

	@Override
	protected String abbreviate(String text, int availableWidth, int width) {
		return owner.shortenAuthor(text, availableWidth);
	}

}
