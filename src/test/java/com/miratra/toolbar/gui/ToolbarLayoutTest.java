/*
 * Checks how the toolbar overflows. Its first button is labelled wider than the 120-pixel toolbar.
 */
package com.miratra.toolbar.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import norterex.ToolbarAction;

class ToolbarLayoutTest {
    @Test
    void itemsAfterTheFirstHiddenOneStayHidden() {
        Shell shell = new Shell(Display.getDefault());
        try {
            Toolbar toolbar = new Toolbar(shell, true, true);
            toolbar.addAction(new ToolbarAction("A label far too wide for this toolbar") {
            });
            toolbar.addAction(new ToolbarAction("B") {
            });
            toolbar.setSize(120, 40);
            toolbar.layout(true);
            // Once the first button overflows, every later button is hidden too, even "B", which
            // would fit on its own, and gets width 0.
            assertSame(toolbar.items.get(0), toolbar.firstOverflowItem);
            assertEquals(0, toolbar.items.get(1).width);
        } finally {
            shell.dispose();
        }
    }
}
