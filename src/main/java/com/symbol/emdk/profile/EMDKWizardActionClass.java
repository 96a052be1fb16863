package com.symbol.emdk.profile;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.impl.IdeFrameImpl;
import com.symbol.emdk.wizard.core.ConfigurationHandler;
import com.symbol.emdk.wizard.core.ProfileManager;

import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
* Main class of the EMDK Wizard plug-in.  Contains all of the information and methods
* needed to provide management to a {@link com.symbol.emdk.wizard.core.ProfileManager} Window.
*
*/
public class EMDKWizardActionClass extends AnAction implements ConfigurationHandler
{   
	/**
	* Project current path 
	*/
	String currentProjectPath = "";
	
	/**
	* Project Information
	*/
	Project project = null;
	
	/**
	* Name of the EMDK Profile Manager
	*/
	private final String DIALOG_TITLE = "EMDK Profile Manager";
	
	/**
	* Copyright notice
	*/
	private final String COPYRIGHT = "© 2014 - 2018 Example Vendor Ltd. All rights reserved.";
	
	/**
	* About Text
	*/
	private final String ABOUT_TEXT = "%s\r\nEMDK Wizard Core v%s\r\nEMDK Wizard Plugin v%s\r\n\r\n" + COPYRIGHT;
	
	/**
	* Plugin ID for the EMDK Wizard
	*/
	private final String PLUGIN_ID = "com.symbol.emdk.wizardex";
	
	/**
	* Registry key of the EMDK installation
	*/
	private static final String VER_KEY = "\"HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\EMDK for Android\"";
	
	/**
	* Location of the profile XML file, relative to the project
	*/
	private static final String PROFILE_XML_FOLDER = "/app/src/main/assets";
	private static final String PROFILE_XML_FILE_PATH = PROFILE_XML_FOLDER + "/EMDKConfig.xml";
	
	/**
	* Registry value names of the Major and Minor versions of the installed EMDK
	*/
	private static final String REG_VER_MAJOR = "VersionMajor";
	private static final String REG_VER_MINOR = "VersionMinor";
	
	/**
	* Registry value name of the display name of the installed EMDK
	*/
	private static final String REG_DISPLAY_NAME = "DisplayName";
	
	/**
	 * Registry value name of the uninstall string of the installed EMDK
	 */
	private static final String REG_UNINSTALL_STRING = "UninstallString";
	
	/**
	* EMDK Installation Directory
	*/
	public static String ROOT_FOLDER = "/";

	/**
	* EMDK Major Version String
	*/
	public static String VER_MAJOR = "7"; 
	
	/**
	* EMDK Minor Version String
	*/
	public static String VER_MINOR = "0";
	
	/**
	* EMDK Display Name
	*/
	public static String DISPLAY_NAME = "EMDK for Android v" + VER_MAJOR + "." + VER_MINOR;
	
	/**
	* Error message for failed loading of EMDK Wizard
	*/
	private final String REG_DELAY_MESSAGE = "The EMDK Wizard failed to load";
		
	/**
	* Error message for loading the EMDK configurations
	*/
	private final String CONFIG_LOAD_ERROR = "Failed to load the EMDK configurations";
	
	/**
	* Error message for saving the EMDK configurations
	*/
	private final String CONFIG_SAVE_ERROR = "Failed to save the EMDK configurations";
	
	/**
	* Error message for loading the installed EMDK version
	*/
	private final String EMDK_VERSION_READ_ERROR = "Failed to load the installed EMDK version";
	
	/**
	* Error message for general EMDK Wizard error
	*/
	private final String EMDK_WIZARD_ERROR = "An error occurred within the EMDK wizard";
	
	/**
	* Relative location of the EMDK configuration text file
	*/
	private final String EMDK_CONFIG_TEXT_LOCATION = "/Symbol EMDK for Android/EMDKConfig.txt";
	
	/**
	* Constructor for the EMDK Wizard Action Class
	*/
	public EMDKWizardActionClass()
	{
		// Text shown for this action in the IDE.
		super("EMDK Profile Manager");
	}
   
	/**
	* Main actionPerformed method of the EMDK Wizard plug-in.
	* All button presses and menu actions route through here for processing.
	* @param anActionEvent  Event object which contains all the information needed to service the event.
	*/
	@Override
	public void actionPerformed(AnActionEvent anActionEvent)
	{
		// A null project makes getBasePath throw inside the try, which ends in the general error
		// dialog.
		project = anActionEvent.getData(PlatformDataKeys.PROJECT);

		try		
		{		
			currentProjectPath = project.getBasePath();

			// Wait for max of 10 seconds for EMDK Wizard to load, if the following variables are not yet defined
			long startTime = System.currentTimeMillis();
			// Polls every 20 ms, for up to 10 s, while any of the public static settings is empty.
			// With the initial values the loop exits at once.
			while(ROOT_FOLDER.equalsIgnoreCase("") || DISPLAY_NAME.equalsIgnoreCase("") || VER_MAJOR.equalsIgnoreCase("") || VER_MINOR.equalsIgnoreCase(""))
			{
				Thread.sleep(20);
				if(System.currentTimeMillis() - startTime > 10000) break;
			}
						 
			// Determine desired operation based on the menu selection
			if(anActionEvent.getPresentation().getText().equalsIgnoreCase("profile manager") && !ROOT_FOLDER.equalsIgnoreCase("") && !VER_MAJOR.equalsIgnoreCase("") && !VER_MINOR.equalsIgnoreCase(""))
			{			
				// Null when the config file does not exist or fails to parse.
				Document profiles = loadProfileXML();
				
				// For example VER_MAJOR "7" and VER_MINOR "0" give "v7.0", so the path passed
				// below is "//v7.0" when ROOT_FOLDER is "/".
				String versionDir = "v" + VER_MAJOR + "." + VER_MINOR;
				
				Frame f[] = Frame.getFrames();
				Frame parentFrame = null;
				for(int i=0;i<f.length;i++)
				{
					// Use the IDE frame as the parent window
					if(f[i].getClass() == IdeFrameImpl.class)
					{
						parentFrame = f[i];
						break;
					}
				}
				
				// Construct and show the Profile Manager Window
				ProfileManager pm = new ProfileManager(parentFrame, this, profiles, ROOT_FOLDER + "/" + versionDir);
				pm.setVisible(true);				
			}
			else if(anActionEvent.getPresentation().getText().equalsIgnoreCase("support"))
			{
				// Open the browser to the support web-pages
	       		URL url = new URL("http://techdocs.vendor.example/emdk-for-android/" + VER_MAJOR + "-" + VER_MINOR + "/");
				Desktop.getDesktop().browse(url.toURI());	
			}
			else if(anActionEvent.getPresentation().getText().equalsIgnoreCase("about"))
			{   				
				// Display information about the version of the EMDK Wizard Plug-in and EMDK Wizard Core files
				String wizardPluginVersion = PluginManager.getPlugin(PluginId.getId(PLUGIN_ID)).getVersion();
				String wizardCoreVersion = ProfileManager.getVersion();
				
				Messages.showMessageDialog(project, String.format(ABOUT_TEXT, DISPLAY_NAME, wizardCoreVersion,
						wizardPluginVersion), DIALOG_TITLE, Messages.getInformationIcon());
			}
			else
			{   				
				Messages.showMessageDialog(project, REG_DELAY_MESSAGE, "Loading Failed",
						Messages.getErrorIcon());
			}
			// Recursive refresh so the IDE picks up files written to the project directory.
			project.getBaseDir().refresh(false,true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Messages.showMessageDialog(project, EMDK_WIZARD_ERROR, "Error", Messages.getErrorIcon());
		}
	}
	
	/**
	* Open the XML file containing the user profiles
	* @return 	XML Document containing the user profiles
	*/	
	public Document loadProfileXML() 
	{
		try
		{
			// The folder is created even when only loading, so a later save has somewhere to
			// write.
			File folder = new File(currentProjectPath + PROFILE_XML_FOLDER);
			if (!folder.exists())
				folder.mkdirs();
			
			//Obtain the xml file
			File configFile = new File(currentProjectPath + PROFILE_XML_FILE_PATH);
			//Transform the file to a doc
			if(configFile.exists())
			{			
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Do not resolve external entities or DTDs
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setExpandEntityReferences(false);
				return factory.newDocumentBuilder().parse(configFile);
			}
		}     
		catch(Exception ex)
		{   
			ex.printStackTrace();
			if(project != null)	
				Messages.showMessageDialog(project,	CONFIG_LOAD_ERROR, "Error", Messages.getErrorIcon());
		}
		
		// Reached both when the file is absent and after a parse error.
		return null;   
	}
	
	/**
	* Save the XML file containing the user profiles
	* @param dom 	XML Document containing the user profiles
	*/
   public void saveProfileXML(Document dom)
   {
		try
		{   				
			File folder = new File(currentProjectPath + PROFILE_XML_FOLDER);
			if (!folder.exists())
				folder.mkdirs();
			
			File configFile = new File(currentProjectPath + PROFILE_XML_FILE_PATH);
			// The old file is deleted before writing. If the transform then fails, no config file
			// remains.
			if (configFile.exists())
				configFile.delete();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			// Two-space indentation through the Apache transformer property, in addition to
			// INDENT.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StreamResult result = new StreamResult(configFile);
			t.transform(new DOMSource(dom), result);
        }
        catch(Exception ex)
        {            
			if(project != null)	
				Messages.showMessageDialog(project, CONFIG_SAVE_ERROR, "Error", Messages.getErrorIcon());  
			ex.printStackTrace();
        }
   }
}
