/*
 * Turns SWT paint and mouse events on the toolbar into painting, hover tracking, tooltips and item
 * activation. A left press on an available item records pressPoint and pressedItem and captures
 * the mouse, unless the item handled the press itself. The release then activates the hovered item
 * as a click, while a hover event during the hold activates it with popup set. Press state is
 * cleared on release, on exit and on any other press.
 */
package com.miratra.toolbar.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import norterex.Describer;

/**
 * Listens on Toolbar events.
 */
 class ToolbarListener implements Listener {
    final Toolbar toolbar;

    ToolbarListener(final Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void handleEvent(Event event) {
        if (event.type == SWT.Paint) {
            toolbar.paint(event);
        } else if (event.type == SWT.MouseMove     ||
                           event.type == SWT.MouseEnter) {
            updateHover(event);
        } else if (event.type == SWT.MouseHover) {
            // Tooltips are only looked up while no mouse button is held.
            final ToolbarItem tooltipItem = (event.stateMask & SWT.BUTTON_MASK) == 0
                                                     ?  toolbar.itemAt(event.x, event.y)
                                                     :  null;
            toolbar.setToolTipText(tooltipItem != null  ?  tooltipItem.getTooltip()  :  null);

            if (event.button == 0
                        &&  (event.stateMask & SWT.BUTTON_MASK) == SWT.BUTTON1
                        &&  toolbar.hoverItem != null
                        &&  isWithinClickDistance(event)) {
                // holding the left mouse button on an item opens its popup
                final boolean closePressState =   toolbar.hoverItem.activate(event.x, event.y, true);
                // When the item opened its popup, the press is ended. The later release then finds
                // no pressPoint and does not activate the item a second time as a click.
                if (closePressState) {
                    toolbar.pressPoint = null;
                    toolbar.pressedItem = null;
                    toolbar.redraw();
                    toolbar.setCapture(false);
                }
            }
        } else if (event.type == SWT.MouseExit) {
            if (toolbar.hoverItem != null) {
                toolbar.hoverItem = null;
                toolbar.redraw();
            }

            // Leaving the toolbar cancels a press, so a release outside activates nothing.
            toolbar.pressPoint = null;
            toolbar.pressedItem = null;
        } else if (event.type == SWT.MouseDown) {
            // Only a left press with no other button already down starts a press.
            if (event.button == 1  &&   ((event.stateMask & SWT.BUTTON_MASK) == 0)) {
                updateHover(event);

                // left mouse button pressed
                if (toolbar.hoverItem != null  &&  toolbar.hoverItem.isAvailable(true)) {
                    if (toolbar.hoverItem.onMouseDown(event.x, event.y)) {
                        // do not track pressed state and do not capture mouse
                        toolbar.pressPoint = null;
                        toolbar.pressedItem = null;
                        return;
                    }

                    toolbar.pressPoint = new Point(event.x, event.y);
                    toolbar.pressedItem = toolbar.hoverItem;
                    toolbar.redraw();
                    // Capture keeps mouse events coming to the toolbar if the pointer leaves
                    // before the release.
                    toolbar.setCapture(true);
                    return;
                }
            }

            toolbar.pressPoint = null;
            toolbar.pressedItem = null;
            toolbar.redraw();
        } else if (event.type == SWT.MouseUp) {
            // The state mask still contains the button being released, so this requires the left
            // button alone.
            if (event.button == 1  &&  (event.stateMask & SWT.BUTTON_MASK) == SWT.BUTTON1) {
                // The item under the pointer at release is activated, as tracked by MouseMove
                // during the hold.
                if (toolbar.hoverItem != null  &&  isWithinClickDistance(event)) {
                    // click with left mouse button
                    toolbar.hoverItem.activate(event.x, event.y, false);
                }
            }

            toolbar.pressPoint  = null;
            toolbar.pressedItem   = null;
            toolbar.redraw();
            toolbar.setCapture(false);
        }
    }

    private void updateHover(Event event) {
        final ToolbarItem item = toolbar.itemAt(event.x, event.y);

        if (Toolbar.log.isDebugEnabled()) {
            Toolbar.log.debug("new hover item " + Describer.describe(item)
                                          + " - current: " + Describer.describe(toolbar.hoverItem));
        }

        if (item != toolbar.hoverItem) {
            toolbar.hoverItem = item;
            toolbar.redraw();
        }
    }

    private boolean isWithinClickDistance(Event event) {
        if (toolbar.pressPoint == null) {
            return false;
        }

        // A negative preference disables the distance check.
        if (Toolbar.mouseUpDistance < 0) {
            return true;
        }

        final int distance = distance(toolbar.pressPoint.x - event.x,
                                                           toolbar.pressPoint.y - event.y);

        return distance < Toolbar.mouseUpDistance;
    }

    private int distance(int deltaX, int deltaY) {
        // Euclidean distance truncated to int. A move of 3 by 4 pixels gives 5, which counts as a
        // click for a limit of 10.
        return (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }
}
