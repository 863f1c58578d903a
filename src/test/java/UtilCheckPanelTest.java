/*
 * Tests validateUserInput with one address and one port at a time, checking both the result and
 * the error message it leaves.
 */
import static org.junit.Assert.*;

import java.net.UnknownHostException;
import org.junit.Test;

public class UtilCheckPanelTest {

   private static boolean check(String ip, String port) throws Exception {
      // The other three addresses are cleared, so only the given one is looked up.
      UtilResources.CardIPFieldValue = ip;
      UtilResources.CardIPFieldValue1 = null;
      UtilResources.CardIPFieldValue2 = null;
      UtilResources.CardIPFieldValue3 = null;
      UtilResources.CardPortNumDefaultValue = port;
      return UtilCheckPanel.validateUserInput();
   }

   @Test
   public void goodAddressAndPortPass() throws Exception {
      assertTrue(check("127.0.0.1", "80"));
   }

   @Test
   public void missingOrUnknownAddressFails() throws Exception {
      assertFalse(check(null, "80"));
      assertTrue(UtilCheckPanel.errorMsg.startsWith("No IP address"));
      try {
         // The name ends in the reserved .invalid domain, so the lookup throws, and the message
         // must name it.
         check("no.such.host.invalid", "80");
         fail("unknown host accepted");
      }
      catch (UnknownHostException e) {
         assertTrue(UtilCheckPanel.errorMsg.startsWith("no.such.host.invalid "));
      }
   }

   @Test
   public void badPortFails() throws Exception {
      // "abc" fails to parse and "0" parses but is below 1.
      String[] ports = { "abc", "0" };
      for (int i = 0; i < ports.length; i++) {
         assertFalse(check("127.0.0.1", ports[i]));
         assertTrue(UtilCheckPanel.errorMsg.startsWith(ports[i] + " "));
      }
   }
}
