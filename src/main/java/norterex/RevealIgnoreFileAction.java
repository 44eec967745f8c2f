/*
 * Runs when the reveal dialog is confirmed: it reveals the chosen ignore file through the
 * FileRevealer, or, where revealing is unsupported, copies its absolute path to the clipboard of
 * the shell's display.
 */
package norterex;

import java.io.File;


import com.miratra.toolbar.gui.Dpi;

class RevealIgnoreFileAction extends DialogAction {
  final RevealIgnoreFileDialog dialog;
  final FileRevealer errorHandler;
  final UiContext ui;
  final RevealIgnoreFileJob job;
  RevealIgnoreFileAction(RevealIgnoreFileJob job, RevealIgnoreFileDialog dialog, FileRevealer errorHandler, UiContext ui) {
    this.job = job;
    this.dialog = dialog;
    this.errorHandler = errorHandler;
    this.ui = ui;
  }
  @Override
  protected void perform() {
    File file = this.dialog.getSelectedFile();
    if (this.errorHandler.isSupported()) {
      this.errorHandler.reveal(file);
    } else {
      Dpi.copyToClipboard(file.getAbsolutePath(), Assert.notNull(this.ui.getShell()).getDisplay());
    } 
  }
}
