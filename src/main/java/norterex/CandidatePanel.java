package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** A combo that switches between listing candidates and listing files; the handler hears each switch. */
class CandidatePanel {
    final Combo modeCombo;
    final ModeHandler modeHandler;

    CandidatePanel(@NotNull Composite parent, @NotNull ModeHandler modeHandler) {
        this.modeHandler = modeHandler;
        this.modeCombo = new Combo(parent, SWT.READ_ONLY);
        modeCombo.setItems("Candidates", "Files");
        modeCombo.select(0);
        modeCombo.addSelectionListener(new CandidateSelectionListener(this));
    }

    interface ModeHandler {
        void select(@NotNull CandidateKind kind);
    }
}
