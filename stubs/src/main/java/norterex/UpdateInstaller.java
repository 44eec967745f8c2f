// Stand-in for the update-download host: it keeps what an installation would use; as the update
// check never finds an update, there is nothing to download or install.
package norterex;

import org.jetbrains.annotations.NotNull;

/** Downloads and installs an update found by the UpdateChecker. */
public class UpdateInstaller {
    @NotNull
    final ApplicationServices.DownloadManager downloads;
    @NotNull
    final UI ui;

    public UpdateInstaller(@NotNull ApplicationServices.DownloadManager downloads, @NotNull UI ui) {
        this.downloads = downloads;
        this.ui = ui;
    }
}
