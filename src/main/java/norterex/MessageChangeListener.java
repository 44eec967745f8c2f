/*
 * Writes message changes from CommitMessageHistory into the combo on the UI thread. A call from
 * another thread re-posts itself through Colors.runOnUi. A disposed shell stops the update, and
 * text that already matches is not set again.
 */
package norterex;

import java.util.Objects;

import org.eclipse.swt.widgets.Shell;

import com.miratra.toolbar.gui.ChangeListener;
import com.miratra.toolbar.gui.Colors;

class MessageChangeListener implements ChangeListener {
	final Shell shell;
	final CommitMessageController owner;

	MessageChangeListener(final CommitMessageController owner, final Shell shell) {
		this.owner = owner;
		this.shell = shell;
	}

	public void updateMessage(final String message) {
		if (!Colors.isUiThread()) {
			Colors.runOnUi(() -> {
				updateMessage(message);
			}, shell);
			return;
		}

		if (shell.isDisposed()) {
			return;
		}

		final String oldMessage = owner.historyCombo.getText();
		if (Objects.equals(oldMessage, message)) {
			return;
		}

		owner.historyCombo.setText(message);
	}

	@Override
	public void notifyChanged(final Object message) {
		// The cast holds because the model passes only a String or null as the message.
		updateMessage((String) message);
	}
}
