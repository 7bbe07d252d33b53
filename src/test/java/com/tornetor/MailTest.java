/*
 * Runs GreenMail's SMTP server on this machine and checks the app's mail paths against it. These
 * are a background send through GMailSendManager, the argument check in SendMailAsync, and the
 * crash handler that writes a dump file, mails it and passes the crash on to the handler installed
 * before it. GreenMailRule starts and stops the server around each test, so received messages
 * never carry over.
 */
package com.tornetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.callalin.loh.korgooglev1.AndroidAPI;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.tornetor.dumphandler.DumpHandlerManager;
import com.tornetor.dumphandler.UnCatchExceptionHandler;
import com.tornetor.gmailsender.GMailSendManager;
import com.tornetor.gmailsender.SendMailAsync;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

// GMailSender logs in to a real SMTP server on this machine (GreenMail) in place of Gmail's.
@RunWith(RobolectricTestRunner.class)
public class MailTest {
    /**
     * One address serves as both the SMTP login and the sender.
     */
    private static final String ACCOUNT = "game.reports@gmail.com";

    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

    @Before
    public void pointGMailSenderAtThisMachine() {
        // Creates the account GreenMail accepts, so GMailSender's login with the same user and
        // password succeeds.
        greenMail.setUser(ACCOUNT, "secret");
        // GMailSender reads these properties in its constructor, so they must be set before any
        // sender is built.
        System.setProperty("gmail.smtp.host", greenMail.getSmtp().getBindTo());
        System.setProperty("gmail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
    }

    @Test
    public void sendMailDeliversSubjectBodySenderAndRecipients() throws Exception {
        new GMailSendManager().SendMail(ACCOUNT, "secret", "Report", "Stage 3 cleared", ACCOUNT, "dev1@example.com,dev2@example.com");
        CountDownLatch sent = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);  // runs once SendMailAsync has finished
        assertTrue(sent.await(20, TimeUnit.SECONDS));

        // Two recipients give two stored copies of the one message.
        assertEquals(2, greenMail.getReceivedMessages().length);
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        assertEquals("Report", mail.getSubject());
        assertEquals("Stage 3 cleared", GreenMailUtil.getBody(mail));
        assertEquals(ACCOUNT, mail.getFrom()[0].toString());
        // The recipients split from the comma list come back joined by ", ".
        assertEquals("dev1@example.com, dev2@example.com", mail.getHeader("To", ", "));
    }

    @Test
    public void sendMailWithoutItsSixValuesSendsNothing() throws Exception {
        // Five values instead of six make the task return false without sending anything.
        assertFalse(new SendMailAsync().execute(ACCOUNT, "secret", "Report", "Stage 3 cleared", ACCOUNT).get());
        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    /**
     * Deletes every file in the folder and returns the listing taken before deleting, which is
     * null when the folder does not exist.
     */
    private static File[] clearDumps(File folder) {
        File[] dumps = folder.listFiles();
        for (int i = 0; dumps != null && i < dumps.length; i++) {
            dumps[i].delete();
        }
        return dumps;
    }

    @Test
    public void crashIsWrittenToTheDumpFolderMailedAndHandedOn() throws Exception {
        Robolectric.buildActivity(AndroidAPI.class).setup();
        File folder = new File("/sdcard/android/data/com.callalin.loh.korgooglev1/DumpFile");
        clearDumps(folder);
        final CountDownLatch handedOn = new CountDownLatch(1);
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A recording handler stands in as the previous default, so the crash handler has
        // something to hand the crash to. The finally block puts the real handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { crash[0] = e; handedOn.countDown(); });
        try {
            DumpHandlerManager dumpHandler = new DumpHandlerManager();
            dumpHandler.RegistDumpHandler(ACCOUNT, "secret", ACCOUNT, "dev@example.com");
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(installed instanceof UnCatchExceptionHandler);
            // Registering again keeps the first handler and its settings, which is why the mail
            // below still goes to the first recipient.
            dumpHandler.RegistDumpHandler(ACCOUNT, "secret", ACCOUNT, "other@example.com");
            assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());

            dumpHandler.ForceCrash();
            // The latch opens once the crash has reached the recording handler; the mail and the
            // dump file are checked after that.
            assertTrue(handedOn.await(20, TimeUnit.SECONDS));
            assertTrue(crash[0] instanceof ArithmeticException);
            MimeMessage mail = greenMail.getReceivedMessages()[0];
            assertEquals("dev@example.com", mail.getRecipients(Message.RecipientType.TO)[0].toString());
            assertTrue(GreenMailUtil.getBody(mail).contains("java.lang.ArithmeticException"));
            File[] dumps = folder.listFiles();
            assertEquals(1, dumps.length);
            // This single crash leaves exactly one dump, named with the _ExceptionCause.txt
            // suffix.
            assertTrue(dumps[0].getName().endsWith("_ExceptionCause.txt"));
            assertTrue(new String(Files.readAllBytes(dumps[0].toPath())).contains("java.lang.ArithmeticException"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            clearDumps(folder);
        }
    }
}
