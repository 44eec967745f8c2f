/*
 * Turns a choice in the owner panel's mode combo into a mode change on its mode handler: combo
 * index 0 selects CandidateKind.candidate and any other index selects CandidateKind.file.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CandidateSelectionListener extends SelectionAdapter {
    final CandidatePanel owner;

    CandidateSelectionListener(CandidatePanel owner) {
        this.owner = owner;
    }

    @Override // org.eclipse.swt.events.SelectionAdapter, org.eclipse.swt.events.SelectionListener
    public void widgetSelected(SelectionEvent selectionEvent) {
        super.widgetSelected(selectionEvent);
        // Any index other than 0, including -1 when nothing is selected, maps to
        // CandidateKind.file.
        this.owner.modeHandler.select(this.owner.modeCombo.getSelectionIndex() == 0 ? CandidateKind.candidate : CandidateKind.file);
    }
}
