/*
 * Tests the form and the save path against a real m11.cfg in the working directory. save writes
 * chosen values with changeConfigData, read clears the checked fields and loads the file again,
 * and shownPane collects the dialog that a click on Save brings up.
 */
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class PCNSUtilAppTest {

   // Sets what the Save button copies into UtilResources and writes m11.cfg.
   private static void save(String ip, String ip1, String ip2, String user)
         throws Exception {
      // Setting all four addresses keeps values from earlier tests out of the file.
      UtilResources.CardIPFieldValue = ip;
      UtilResources.CardIPFieldValue1 = ip1;
      UtilResources.CardIPFieldValue2 = ip2;
      UtilResources.CardIPFieldValue3 = null;
      UtilResources.CardPortNumDefaultValue = "8080";
      UtilResources.UserNameFieldDefault = user;
      UtilResources.PasswordFieldDefault = "secret";
      UtilResources.SecurityPhraseFieldDefault = "phrase";
      UtilResources.changeConfigData();
   }

   private static void read() throws Exception {
      // Clearing first proves the later asserts come from the file, not from values left in
      // memory.
      UtilResources.CardIPFieldValue = null;
      UtilResources.CardIPFieldValue1 = null;
      UtilResources.CardIPFieldValue2 = null;
      UtilResources.CardPortNumDefaultValue = null;
      UtilResources.UserNameFieldDefault = null;
      UtilResources.ReadConfigFile("m11.cfg");
   }

   // Waits for the dialog that the save shows, closes it and returns its pane.
   private static JOptionPane shownPane() throws Exception {
      // Polls every 100 ms for up to about ten seconds, since the dialog appears some time after
      // the click returns.
      for (int i = 0; i < 100; i++) {
         Thread.sleep(100);
         for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog) {
               w.dispose();
               // The dialog's content pane holds the JOptionPane as its first component, which
               // carries the message and its type.
               return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
            }
      }
      fail("no dialog");
      return null;
   }

   @Test
   public void startAndSave() throws Exception {
      // Writes the file first, so main starts from a file that reads fully and fills the address
      // field.
      save("127.0.0.1", null, null, "admin");
      PCNSUtilApp.main(new String[0]);
      final JButton save = (JButton)
         ((Container) PCNSUtilApp.InputPanel.getComponent(2)).getComponent(0);
      PCNSUtilApp app = ((PCNSUtilApp.saveListener) save.getActionListeners()[0]).app;
      assertEquals("127.0.0.1", app.cardIP.getText());
      app.userName.setText("operator");
      // The click runs on the event dispatching thread, where the listener copies the edited user
      // name.
      SwingUtilities.invokeAndWait(() -> save.doClick());
      assertEquals("Configuration settings have been saved.", shownPane().getMessage());
      read();
      assertEquals("operator", UtilResources.UserNameFieldDefault);
      assertEquals("127.0.0.1", UtilResources.CardIPFieldValue);
      assertEquals("8080", UtilResources.CardPortNumDefaultValue);
      // a file that can't be written shows an error and the form stays
      File cfg = new File("m11.cfg");
      cfg.delete();
      // A directory at the file's path makes the write fail.
      cfg.mkdir();
      SwingUtilities.invokeAndWait(() -> save.doClick());
      assertEquals(JOptionPane.ERROR_MESSAGE, shownPane().getMessageType());
      cfg.delete();
      // Gives the form time to come back before its visibility is checked.
      Thread.sleep(500);
      assertTrue(PCNSUtilApp.InputPanel.isShowing());
   }

   @Test
   public void cardsOneAndTwoAreWrittenBack() throws Exception {
      // A fresh table keeps entries from earlier tests out of this file.
      UtilResources.theStorageEntries = new Hashtable();
      save(null, "127.0.0.1", "127.0.0.2", "admin");
      read();
      assertNull(UtilResources.CardIPFieldValue);
      assertEquals("127.0.0.1", UtilResources.CardIPFieldValue1);
      assertEquals("127.0.0.2", UtilResources.CardIPFieldValue2);
      assertEquals("admin", UtilResources.UserNameFieldDefault);
      UtilResources.UserNameFieldDefault = "operator";
      UtilResources.changeConfigData();
      // Lists the open descriptors on Linux to show that writing the file closed it.
      for (File fd : new File("/proc/self/fd").listFiles())
         assertFalse("m11.cfg left open", fd.getCanonicalPath().endsWith("m11.cfg"));
      read();
      assertEquals("127.0.0.2", UtilResources.CardIPFieldValue2);
      assertEquals("operator", UtilResources.UserNameFieldDefault);
      // The user name is stored Base64-encoded under this key, here "b3BlcmF0b3I=" for "operator".
      assertEquals(java.util.Base64.getEncoder().encodeToString("operator".getBytes()),
                   UtilResources.theStorageEntries.get("StdPowerSource.2.UPSTurnOffPoint"));
   }

   @Test
   public void fileWithoutPortKeepsOtherEntries() throws Exception {
      Hashtable entries = new Hashtable();
      entries.put("Other.Entry", "kept");
      // m11.cfg holds a serialized Hashtable; this one has a single unrelated entry and no port.
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("m11.cfg"));
      out.writeObject(entries);
      out.close();
      try {
         UtilResources.ReadConfigFile("m11.cfg");
         fail("file without port read");
      }
      catch (NullPointerException e) {}
      // Set to true first, so the assert shows ReadFlexEvents clears it.
      UtilResources.useConfigFileValues = true;
      UtilResources.ReadFlexEvents("m11.cfg");
      assertFalse(UtilResources.useConfigFileValues);
      save("127.0.0.1", null, null, "admin");
      read();
      // The unrelated entry survives a save and a full read.
      assertEquals("kept", UtilResources.theStorageEntries.get("Other.Entry"));
   }
}
