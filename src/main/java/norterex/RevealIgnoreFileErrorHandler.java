/*
 * Shows an error dialog with the IOException's message when revealing the chosen ignore file
 * fails.
 */
package norterex;

import java.io.File;
import java.io.IOException;

class RevealIgnoreFileErrorHandler extends FileRevealer {
  final UiContext ui;
  final RevealIgnoreFileJob job;
  RevealIgnoreFileErrorHandler(RevealIgnoreFileJob job, FileManager fileManager, UiContext ui) {
    super(fileManager);
    this.job = job;
    this.ui = ui;
  }
  @Override
  protected void onError(IOException exception, File file) {
    MessageDialogs.showError(IgnoreResources.revealIcon(), "Could not reveal the selected Git ignore file.", "Reason: " + exception.getMessage(), false, this.ui);
  }
}
