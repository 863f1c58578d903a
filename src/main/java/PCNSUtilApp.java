/*
 * Shows a Swing form for the card address, port, user name, password and security phrase, filled
 * from UtilResources after main reads m11.cfg. Pressing Save copies the form back into the static
 * UtilResources fields, swaps the form for the checking panel and starts a SaveWorker. The frame
 * and both panels are static, so SwitchPanels and the tests reach them without an instance.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * The Configuration Utility: one window that shows the settings of the
 * configuration file m11.cfg, checks them and writes them back.
 */
public class PCNSUtilApp {

   /**
    * Set by the constructor, so building a second PCNSUtilApp replaces the frame and panels that
    * SwitchPanels works on.
    */
   public static JFrame PCNSUtilFrame;
   public static JPanel InputPanel;
   public static JPanel CheckPanel;
   public static boolean validInput;

   JTextField cardIP;
   JTextField cardPort;
   JTextField userName;
   JPasswordField password;
   JPasswordField securityPhrase;

   // Copies the form into UtilResources, then checks and saves it.
   class saveListener implements ActionListener {
      /**
       * The enclosing form; the tests reach the text fields through this field.
       */
      final PCNSUtilApp app = PCNSUtilApp.this;

      public void actionPerformed(ActionEvent e) {
         String ip = app.cardIP.getText().trim();
         // A blank address becomes null, which validateUserInput reports as missing unless
         // CardIPFieldValue1 is set.
         UtilResources.CardIPFieldValue = (ip.length() == 0) ? null : ip;
         // The port stays a string here and is only parsed by validateUserInput.
         UtilResources.CardPortNumDefaultValue = app.cardPort.getText().trim();
         UtilResources.UserNameFieldDefault = app.userName.getText();
         UtilResources.PasswordFieldDefault = new String(app.password.getPassword());
         UtilResources.SecurityPhraseFieldDefault =
            new String(app.securityPhrase.getPassword());
         // The values are copied before the panels are swapped, so the worker sees this click's
         // input; the form is taken off the frame until it is switched back.
         SwitchPanels(CheckPanel, InputPanel);
         // The tests expect a saved or error dialog after this, with the form showing again once
         // an error is shown.
         new SaveWorker(this).start();
      }
   }

   PCNSUtilApp() {
      // The address starts blank when useConfigFileValues is false, which the tests show happens
      // after the ReadFlexEvents fallback; the other fields always start from the defaults.
      cardIP = new JTextField(UtilResources.useConfigFileValues
                              ? UtilResources.CardIPFieldValue : "", 20);
      cardPort = new JTextField(UtilResources.CardPortNumDefaultValue);
      userName = new JTextField(UtilResources.UserNameFieldDefault);
      password = new JPasswordField(UtilResources.PasswordFieldDefault);
      securityPhrase = new JPasswordField(UtilResources.SecurityPhraseFieldDefault);

      // Zero rows with two columns gives one label and field pair per row, however many addField
      // calls follow, with 5-pixel gaps.
      JPanel card = new JPanel(new GridLayout(0, 2, 5, 5));
      card.setBorder(new TitledBorder(UtilResources.DefaultPanelTitle));
      addField(card, UtilResources.CardIPFieldLabel, cardIP,
               UtilResources.CardIPFieldHelp);
      addField(card, UtilResources.CardPortNumFieldLabel, cardPort,
               UtilResources.CardPortNumFieldHelp);
      JPanel security = new JPanel(new GridLayout(0, 2, 5, 5));
      security.setBorder(new TitledBorder(UtilResources.SecurityPanelTitle));
      addField(security, UtilResources.UserNameFieldLabel, userName,
               UtilResources.UserNameFieldHelp);
      addField(security, UtilResources.PasswordFieldLabel, password,
               UtilResources.PasswordFieldHelp);
      addField(security, UtilResources.SecurityPhraseFieldLabel, securityPhrase,
               UtilResources.SecurityPhraseFieldHelp);

      JButton save = new JButton("Save");
      save.addActionListener(new saveListener());
      JPanel buttons = new JPanel();
      buttons.add(save);
      // Components 0, 1 and 2 are the address group, the security group and the button row; the
      // test reaches the Save button as component 0 of component 2.
      InputPanel = new JPanel(new BorderLayout());
      InputPanel.add(card, BorderLayout.NORTH);
      InputPanel.add(security, BorderLayout.CENTER);
      InputPanel.add(buttons, BorderLayout.SOUTH);
      CheckPanel = new UtilCheckPanel();

      PCNSUtilFrame = new JFrame("Configuration Utility");
      // Closing the window ends the whole JVM.
      PCNSUtilFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      PCNSUtilFrame.getContentPane().add(InputPanel);
      PCNSUtilFrame.pack();
      PCNSUtilFrame.setVisible(true);
   }

   /**
    * Each call adds one row, so call order is the row order on screen.
    */
   private static void addField(JPanel group, String label, JTextField field,
                                String help) {
      group.add(new JLabel(label));
      field.setToolTipText(help);
      group.add(field);
   }

   /**
    * The pane's contents change after the frame is shown, so validate lays it out again and
    * repaint clears what the removed panel drew.
    */
   public static void SwitchPanels(JPanel show, JPanel hide) {
      Container pane = PCNSUtilFrame.getContentPane();
      pane.remove(hide);
      pane.add(show);
      pane.validate();
      pane.repaint();
   }

   public static void main(String[] args) throws Exception {
      try {
         // Any exception from the full read, such as the NullPointerException the tests get from a
         // file without a port, falls back to ReadFlexEvents on the same file.
         UtilResources.ReadConfigFile("m11.cfg");
      }
      catch (Exception e) {
         UtilResources.ReadFlexEvents("m11.cfg");
      }
      // invokeAndWait builds the window on the event dispatching thread and returns only once it
      // is visible, so InputPanel is set when main returns.
      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            new PCNSUtilApp();
         }
      });
   }
}
