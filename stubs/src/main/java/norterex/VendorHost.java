// Stand-in for the vendor's hosts: help and release-notes pages, downloads, feedback and support
// mail (kept in the outbox ${user.home}/.norterex/outbox), license registration (accepts no key).
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class VendorHost implements ApplicationServices.HelpSystem, ApplicationServices.ReleaseNotes, ApplicationServices.SupportInfo,
        ApplicationServices.RegistrationService, ApplicationServices.LicenseManager, ApplicationServices.DownloadManager {
    public String getAddress() {
        return "http://www.vendor.example/norterex/documentation";
    }

    public String getAddress(String version) {
        return "http://www.vendor.example/norterex/release-notes?version=" + version.replace(' ', '+');
    }

    public File send(String kind, String text) throws IOException {
        File file = new File(Preferences.getFile().getParentFile(), "outbox/" + kind.replace(' ', '-') + "-" + System.currentTimeMillis() + ".txt");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    public String register(String key) {
        return "The key was not accepted: the registration host can't be reached.";
    }
}
