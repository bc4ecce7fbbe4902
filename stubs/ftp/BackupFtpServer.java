/*
 * Stand-in for the backup server (not part of the app): a local FTP server, Apache FtpServer, with the
 * address, port, user and password of the app's own setting src/main/assets/backup.properties. Uploads
 * land in the home folder. The tests start it; README says how to run it by hand.
 */
package ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class BackupFtpServer {
    private final FtpServer server;

    public BackupFtpServer(File home) throws Exception {
        Properties setting = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/backup.properties")) {
            setting.load(in);
        }
        home.mkdirs();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(setting.getProperty("host"));
        listener.setPort(Integer.parseInt(setting.getProperty("port")));
        BaseUser user = new BaseUser();
        user.setName(setting.getProperty("user"));
        user.setPassword(setting.getProperty("password"));
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.getUserManager().save(user);
        server = factory.createServer();
    }

    public BackupFtpServer start() throws Exception {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        File home = new File(args.length > 0 ? args[0] : "target/backup-ftp");
        new BackupFtpServer(home).start();
        System.out.println("Backup FTP stand-in serving " + home.getAbsolutePath());
    }
}
