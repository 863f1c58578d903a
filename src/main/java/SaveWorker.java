/*
 * Checks the user's input and saves the configuration only when the check passes, then reports the
 * outcome in a dialog and switches panels. construct sets the shared static flag
 * PCNSUtilApp.validInput, and finished reads it, so construct must run before finished.
 */
import javax.swing.JOptionPane;

class SaveWorker extends SwingWorker {
   private final PCNSUtilApp.saveListener saveListener;

   SaveWorker(PCNSUtilApp.saveListener p) {
      saveListener = p;
   }

   public Object construct() {
      // Cleared first, so a failed or throwing validation leaves the save blocked.
      PCNSUtilApp.validInput = false;

      try {
         if (UtilCheckPanel.validateUserInput()) {
            PCNSUtilApp.validInput = true;
         }
      }
      catch (Exception ef) {
            String str1 = " is not a valid IP address or Host name.";
            System.out.println("StringWorker:"+str1);
            String str2 = "Please re-enter a valid IP address or Host Name.";
            System.out.println("StringWorker:"+str2);
      }
      // finished does not use this return value.
      return (saveListener.app.cardIP);
   }

   public void finished() {
      String[] userInputErrorMsg = { UtilCheckPanel.errorMsg, UtilCheckPanel.errorMsg2};

      if (!PCNSUtilApp.validInput) {
         JOptionPane.showMessageDialog(PCNSUtilApp.PCNSUtilFrame, userInputErrorMsg, null, JOptionPane.ERROR_MESSAGE);
      }
      else {
         try {
            /* Save the current settings to the configuration file */
            UtilResources.changeConfigData();
            JOptionPane.showMessageDialog(PCNSUtilApp.PCNSUtilFrame,
                "Configuration settings have been saved.",
                "Configuration Saved",
                JOptionPane.INFORMATION_MESSAGE);
         }
         catch (Exception exp) {
            System.out.println("Configuration Utility Error: " + exp);
            JOptionPane.showMessageDialog(PCNSUtilApp.PCNSUtilFrame,
                "Configuration Utility Error: " + exp, null,
                JOptionPane.ERROR_MESSAGE);
         }
      }
      // Reached after the error dialog, the success dialog or a caught save failure, so the panel
      // switch happens whatever the outcome.
      PCNSUtilApp.SwitchPanels(PCNSUtilApp.InputPanel, PCNSUtilApp.CheckPanel);
   }
}
