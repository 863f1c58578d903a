/*
 * Holds the configuration utility's shared state as static fields: GUI text loaded from a resource
 * bundle, plus card addresses, port and user credentials kept in a Hashtable. ReadConfigFile
 * deserializes that table and copies its entries into the fields. changeConfigData copies the
 * fields back into the table and serializes it to m11.cfg. Credentials are stored Base64-encoded
 * under per-card key prefixes by setUserDetails and read back by getUserDetails. Because every
 * field is static, all callers share one copy.
 */
import com.apcc.m11.util.Base64;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * The UtilResources class defines all the constants that are used in the
 * Configuration Utility GUI.
 */
public class UtilResources {

   // Panel titles
   public static String DefaultPanelTitle;

   // Labels for JTextField's
   public static String CardIPFieldLabel;
   public static String CardPortNumFieldLabel;
   public static String PowerChutePortNumFieldLabel;
   public static String SecurityPanelTitle;

   // UserName fields
   public static String UserNameFieldLabel;
   public static String UserNameFieldDefault;
   public static String UserNameFieldHelp;

   // Password fields
   public static String PasswordFieldLabel;
   public static String PasswordFieldDefault;
   public static String PasswordFieldHelp;
   
   // Security Phrase fields
   public static String SecurityPhraseFieldLabel;
   public static String SecurityPhraseFieldDefault;
   public static String SecurityPhraseFieldHelp;

   // Default values for JTextField's
   public static String CardIPFieldValue = null;
   public static String CardIPFieldValue1 = null;
   public static String CardIPFieldValue2 = null;
   public static String CardIPFieldValue3 = null;
   public static String CardPortNumDefaultValue;

   // Help strings for JTextField's
   public static String CardIPFieldHelp;
   public static String CardPortNumFieldHelp;
   public static String PowerChutePortNumFieldHelp;

   /**
    * Set true only at the end of a successful ReadConfigFile, and reset to false by
    * ReadFlexEvents.
    */
   public static boolean useConfigFileValues = false;

   // Configuration entries, read from and written back to the serialized config file.

   static Hashtable theStorageEntries = new Hashtable();

   // Labels, help, titles and defaults from UtilResources.properties
   static {
      // Each bundle key is matched by reflection to a public static field of the same name. Keys
      // with no such field are only logged, and fields with no key keep their initial value.
      ResourceBundle bundle = ResourceBundle.getBundle("UtilResources");
      Enumeration keys = bundle.getKeys();
      while (keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         try {
            UtilResources.class.getField(key).set(null, bundle.getString(key));
         }
         catch (Exception fe) {
            System.out.println("UtilResources: no field " + key);
         }
      }
   }


   /**
    * Throws if the file cannot be read as a Hashtable, or if the port entry is absent, since
    * toString is then called on null; either way useConfigFileValues stays false.
    */
   public static void ReadConfigFile(String fileName) throws Exception {
	ObjectInputStream reader = new ObjectInputStream(
				                      new FileInputStream(fileName));
	try {
	   theStorageEntries = (Hashtable)reader.readObject();
	}
	finally {
	   reader.close();
	}
	// Each card has its own try with an empty catch, so a missing or wrongly typed entry for one
	// card does not stop the others loading.
	try {
           InetAddress ipAddress = (InetAddress)
                        theStorageEntries.get("StdPowerSource.PowerSourceHostAddress");
           if (ipAddress != null)
              CardIPFieldValue = ipAddress.getHostAddress();
           // Runs even when the primary card has no address entry. Card 1's credentials, if
           // present, overwrite these same shared fields.
           UtilResources.getUserDetails("StdPowerSource"); 
	}
	catch (Exception ce) {};
	try {
           InetAddress ipAddress = (InetAddress)
                theStorageEntries.get("StdPowerSource.1.PowerSourceHostAddress");
            if (ipAddress != null)
                CardIPFieldValue1 = ipAddress.getHostAddress();
            if (CardIPFieldValue1 != null)
             UtilResources.getUserDetails("StdPowerSource.1"); 
	}
	catch (Exception ce) {};
	// Only the address is loaded for cards 2 and 3. An absent entry makes getHostAddress throw on
	// null, leaving the field at its previous value.
	try {
	   InetAddress ia = (InetAddress)
              theStorageEntries.get("StdPowerSource.2.PowerSourceHostAddress");
           CardIPFieldValue2 = ia.getHostAddress();
	}
	catch (Exception ce) {};
	try {
	   InetAddress ia = 
              (InetAddress) theStorageEntries.get("StdPowerSource.3.PowerSourceHostAddress");
           CardIPFieldValue3 = ia.getHostAddress();
	}
	catch (Exception ce) {};
	CardPortNumDefaultValue = 
           theStorageEntries.get("StdPowerSource.PowerSourcePortNumber").toString();
	useConfigFileValues = true;
   }

   /**
    * Unlike ReadConfigFile, this copies nothing into the fields and only logs a failure instead of
    * throwing.
    */
   public static void ReadFlexEvents(String fileName) {
	try {
           ObjectInputStream reader = new ObjectInputStream(
				                      new FileInputStream(fileName));
	   theStorageEntries = (Hashtable)reader.readObject();
	   reader.close();
	   UtilResources.useConfigFileValues = false;
	}
	catch(Exception ex) {
          System.out.println("ReadFlexEvents:"+"Can't open config file" 
                         + fileName);
          System.out.println("Error:" + ex);
        }
    }

	

   /**
    * When CardIPFieldValue is set, only the primary address is stored. Otherwise each non-null
    * extra address is stored with the current credentials under its own prefix. getByName throws
    * for an unresolvable host, aborting before the file is written.
    */
   public static void changeConfigData() throws Exception {
      UtilResources.setUserDetails("StdPowerSource"); 
      if (CardIPFieldValue != null) {
	theStorageEntries.put(new String("StdPowerSource.PowerSourceHostAddress"),
                                InetAddress.getByName(CardIPFieldValue));
      }
      else {
		if(CardIPFieldValue1 != null) {
	   theStorageEntries.put(new String("StdPowerSource.1.PowerSourceHostAddress"),
                                InetAddress.getByName(CardIPFieldValue1));
           // Set the user details of the added card details.
           UtilResources.setUserDetails("StdPowerSource.1"); 
		} 

		if(CardIPFieldValue2 != null) { 
	   theStorageEntries.put(new String("StdPowerSource.2.PowerSourceHostAddress"),
                                InetAddress.getByName(CardIPFieldValue2));
           // Set the user details of the added card details.
           UtilResources.setUserDetails("StdPowerSource.2"); 
		} 
		if(CardIPFieldValue3 != null) {
	   theStorageEntries.put(new String("StdPowerSource.3.PowerSourceHostAddress"),
                                InetAddress.getByName(CardIPFieldValue3));
           // Set the user details of the added card details.
           UtilResources.setUserDetails("StdPowerSource.3"); 
		}
      }
      // new Integer throws NumberFormatException when the port text is null or not an integer; for
      // example "80" becomes 80, but "8a" fails.
      theStorageEntries.put(new String("StdPowerSource.PowerSourcePortNumber"),
                         new Integer(CardPortNumDefaultValue));
      // Writes the whole table, including entries read from file but not edited here, to m11.cfg
      // in the working directory.
      ObjectOutputStream writer = new ObjectOutputStream(
	      new FileOutputStream("m11.cfg"));
      writer.writeObject(theStorageEntries);
      writer.close();

   }

    /**
     * getBytes uses the platform default charset, and getUserDetails must use the same three key
     * suffixes to read these back.
     */
    private static void setUserDetails(String prefix) {

	// write into hashtable
	Base64 encoder = new Base64();
	 theStorageEntries.put(new String(prefix+".UPSTurnOffPoint"), 
               new String(encoder.encode(UtilResources.UserNameFieldDefault.getBytes())));
	 theStorageEntries.put(new String(prefix+".PowerSourceUPSSerialNumber"), 
               new String(encoder.encode(UtilResources.PasswordFieldDefault.getBytes())));
	  theStorageEntries.put(new String(prefix+".PowerSourceUPSId"), 
               new String(encoder.encode(UtilResources.SecurityPhraseFieldDefault.getBytes())));
    }	

    /**
     * Each entry present is decoded into its matching field, and a missing entry leaves that field
     * unchanged. A non-String value throws ClassCastException, which ReadConfigFile's catch
     * absorbs.
     */
    private static void getUserDetails(String prefix) {
	//get the values
	
	Base64 decoder = new Base64(); 
		
        String tmp;
	tmp = (String)theStorageEntries.get(prefix+".UPSTurnOffPoint");
        if (tmp != null)
	UserNameFieldDefault = new String(decoder.decode(tmp.toCharArray()));
	tmp = (String)theStorageEntries.get(prefix+".PowerSourceUPSSerialNumber");
        if (tmp != null)
	PasswordFieldDefault = new String(decoder.decode(tmp.toCharArray()));
	tmp = (String)theStorageEntries.get(prefix+".PowerSourceUPSId");
        if (tmp != null)
	SecurityPhraseFieldDefault = new String(decoder.decode(tmp.toCharArray()));

    }	

    /**
     * Prints every key and value between banner lines.
     */
    private static void printStorageEntries() {
      Enumeration keys = theStorageEntries.keys();
      System.out.println("===================Config Entries Start==========================================");
      while(keys.hasMoreElements()) {
          String key = (String)keys.nextElement();
          System.out.println(">> "+key + ":" 
               + theStorageEntries.get(key).toString());
      }
      System.out.println("===================Config Entries End============================================");
    }
 
}
