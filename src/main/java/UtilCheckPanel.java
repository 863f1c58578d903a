/*
 * Checks the values the Save button copied into UtilResources and shows a waiting label meanwhile.
 * The result is returned and the reason is left in errorMsg and errorMsg2.
 */
import java.net.InetAddress;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel shown while the settings are checked, and the check itself.
 */
public class UtilCheckPanel extends JPanel {

   public static String errorMsg;
   public static String errorMsg2;

   public UtilCheckPanel() {
      add(new JLabel("Checking the configuration settings..."));
   }

   /**
    * A host that fails to resolve ends the check by throwing UnknownHostException instead of
    * returning false.
    */
   public static boolean validateUserInput() throws Exception {
      String reEnter = "Please re-enter a valid IP address or Host Name.";
      // Only the first two addresses decide whether any address was entered; the third and fourth
      // are checked only when set.
      if (UtilResources.CardIPFieldValue == null
          && UtilResources.CardIPFieldValue1 == null) {
         errorMsg = "No IP address or Host name was entered.";
         errorMsg2 = reEnter;
         return false;
      }
      String[] hosts = { UtilResources.CardIPFieldValue,
                         UtilResources.CardIPFieldValue1,
                         UtilResources.CardIPFieldValue2,
                         UtilResources.CardIPFieldValue3 };
      for (int i = 0; i < hosts.length; i++) {
         if (hosts[i] != null) {
            // the message stands if the lookup throws
            errorMsg = hosts[i] + " is not a valid IP address or Host name.";
            errorMsg2 = reEnter;
            InetAddress.getByName(hosts[i]);
         }
      }
      String port = UtilResources.CardPortNumDefaultValue;
      try {
         // A null port makes parseInt throw NumberFormatException, giving the message "null is not
         // a valid port number."
         int num = Integer.parseInt(port);
         // "0" parses but misses the range and "abc" throws; both fall through to the port message
         // below.
         if (num >= 1 && num <= 65535)
            return true;
      }
      catch (NumberFormatException ne) {}
      errorMsg = port + " is not a valid port number.";
      errorMsg2 = "Please enter a port number from 1 to 65535.";
      return false;
   }
}
