/*
 * Routes output-tree hyperlink clicks: each session whose link id equals the clicked object by
 * Objects.equals gets onLinkClicked, and several matches all receive it.
 */
package norterex;

import java.util.Iterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener {
    final OutputTab tab;

    HyperlinkHandler(OutputTab tab) {
        this.tab = tab;
    }

    @Override
    public void hyperlinkClicked(@NotNull Object object) {
        // Only the tree's top-level items are checked, so links are matched per session.
        Iterator itr = this.tab.runner.outputTree.getItems().iterator();
        while(itr.hasNext()) {
            OutputItem item = (OutputItem)itr.next();
            if (item instanceof OutputSession) {
                OutputSession output = (OutputSession)item;
                if (Objects.equals(output.getLinkId(), object)) {
                    output.onLinkClicked();
                }
            }
        }
    }
}
