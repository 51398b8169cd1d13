package bea.jolt.beans;

import bea.jolt.JoltSession;
import bea.jolt.JoltSessionAttributes;
import bea.jolt.SessionException;

import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class logonDialog extends Dialog 
{
	class AdmSession extends JoltSession 
	{

		AdmSession(JoltSessionAttributes jsa, String uName,
				   String uRole, String uPass, String appPass) 
		{
			super();
		
			logon(jsa,uName, uRole, uPass, 0, appPass, true);
		}
	}
	
	// Current Field Values
	static String serverName = "";
	static String portNumber = "";
	static String userName   = "";
	static String appPassword= "";
	static String userPassword = "";
	
	// Used for Internationalization locale specific text
	static ResourceBundle res = ResourceBundle.getBundle
                               ("bea.jolt.beans.utils.JoltBeansResources", 
			                  	Locale.US);

	/**
 	 * Flag indicating whether or not user has been logged on.
	 */
	boolean logonFlag = false;
	
	/**
	 * Admin session used to validate the entered logon values.
	 */
	AdmSession	itsSession = null;
	
	boolean dlg_logon()
	{
		
		// Server Name
		String serverAddr = serverTF.getText();
		if (serverAddr == null || serverAddr.compareTo("") == 0)
		{
			ErrorHandler(res.getString("logonDialogErrorServer"));
			return false;
		}
		// Verify only 1 token is returned.
		StringTokenizer strTok = new StringTokenizer(serverAddr, "$\t\n\"' ",
		false);
		//Check for valid domain name
		if(strTok.countTokens() != 1)
		{
		   	ErrorHandler(res.getString("logonDialogErrorChar"));
			return false;
		} 

		// Make sure portnumber is number format and null will throw
		// a numberformat exception.
		int port;
 		try
		{	
			port = Integer.parseInt(portNumberTF.getText());
		}
		catch (NumberFormatException e)
		{
			ErrorHandler(res.getString("logonDialogErrorPort"));
			return false;
		}
			
		try
		{
			// Build the joltsessionattributes and create new admin session
			JoltSessionAttributes jsa = new JoltSessionAttributes();
			// Sets 5 minute timeout idling is allowed.
			jsa.setInt("IDLETIMEOUT",300);
			jsa.setString("APPADDRESS","//" + serverAddr + ":" + port);
			itsSession = new AdmSession(jsa, userNameTF.getText(), "joltadmin", 
									userPwdTF.getText(), appPwdTF.getText());
			SessionConcentrator.updateCache(itsSession);		 	
			if(itsSession.isAlive())
				itsSession.endSession();
				
			return(true);
		} 
		catch (SessionException se) 
		{
			ErrorHandler(se.toString());
		}
		
		return false;				
	}
	
	boolean isDialogLoggedOn()
	{
		return logonFlag;
	}
	
	public logonDialog(Frame parent, boolean modal) 
	{
		super(parent, modal);
 	    
		setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		setBackground(Color.lightGray);
 		
 		{
			basePanel = new Panel();
			basePanel.setLayout(new GridBagLayout());
			add(basePanel);
			
			{
				topPanel = new Panel();
				topPanel.setLayout(new GridBagLayout());
				topPanel.setBackground(Color.lightGray);
				GridBagConstraints gbc = new GridBagConstraints();
			    gbc.gridx = 0;
			    gbc.gridy = 0;
				gbc.weighty = 2.0;
				gbc.fill = GridBagConstraints.BOTH;
				gbc.insets = new Insets(10,10,0,10);
				((GridBagLayout)basePanel.getLayout()).setConstraints
			                            (topPanel,gbc);
				basePanel.add(topPanel);

				serverLabel = new Label(res.getString("logonDialogServer"));
				serverLabel.setBounds(0,14,52,23);
				GridBagConstraints gbc1 = new GridBagConstraints();
			    gbc1.gridx = 0;
				gbc1.gridy = 0;	
				gbc1.anchor = GridBagConstraints.NORTHWEST;
				gbc1.fill = GridBagConstraints.NONE;
				gbc1.insets = new Insets(0,0,5,0);
				((GridBagLayout)topPanel.getLayout()).setConstraints
                                                    (serverLabel,gbc1);
				topPanel.add(serverLabel);
				
    	        serverTF = new TextField(10);
				serverTF.setEchoChar('\u0000');
				
				serverTF.setText(serverName);
				GridBagConstraints gbc2 = new GridBagConstraints();
			    gbc2.gridx = 1;
				gbc2.gridy = 0;	
				gbc2.weightx = 1.0;
				gbc2.anchor = GridBagConstraints.EAST;
				gbc2.fill = GridBagConstraints.HORIZONTAL;
				gbc2.insets = new Insets(5,0,5,0);
				
				((GridBagLayout)topPanel.getLayout()).setConstraints
																(serverTF,gbc2);
 				topPanel.add(serverTF);

				portLabel = new Label(res.getString("logonDialogPort"));
				GridBagConstraints gbc3 = new GridBagConstraints();
			    gbc3.gridx = 0;
				gbc3.gridy = 1;	
				gbc3.anchor = GridBagConstraints.NORTHWEST;
				gbc3.fill = GridBagConstraints.NONE;
				gbc3.insets = new Insets(0,0,5,0);
				((GridBagLayout)topPanel.getLayout()).setConstraints
																(portLabel,gbc3);
				topPanel.add(portLabel);
				
    	        portNumberTF = new TextField(10);
 				portNumberTF.setEchoChar('\u0000');
				portNumberTF.setText(portNumber);
				GridBagConstraints gbc4 = new GridBagConstraints();
			    gbc4.gridx = 1;
				gbc4.gridy = 1;	
				gbc4.weightx = 1.0;
				gbc4.anchor = GridBagConstraints.EAST;
				gbc4.fill = GridBagConstraints.HORIZONTAL;
				gbc4.insets = new Insets(0,0,5,0);
				((GridBagLayout)topPanel.getLayout()).setConstraints
																(portNumberTF,gbc4);
 				topPanel.add(portNumberTF);
			}
 			{
				midPanel = new Panel();
				midPanel.setLayout(new GridBagLayout());
				midPanel.setBackground(Color.lightGray);
				GridBagConstraints gbc5 = new GridBagConstraints();
			    gbc5.gridx = 0;
				gbc5.gridy = 1;
				gbc5.weighty = 3.0;
				gbc5.fill = GridBagConstraints.BOTH;
				gbc5.insets = new Insets(0,10,0,10);
				((GridBagLayout)basePanel.getLayout()).setConstraints
																(midPanel,gbc5);
				basePanel.add(midPanel);

				appPwdLabel = new Label(res.getString("logonDialogAppPass"));
				GridBagConstraints gbc6 = new GridBagConstraints();
			    gbc6.gridx = 0;
				gbc6.gridy = 0;	
				gbc6.anchor = GridBagConstraints.NORTHWEST;
				gbc6.fill = GridBagConstraints.NONE;
				gbc6.insets = new Insets(5,0,5,0);
				((GridBagLayout)midPanel.getLayout()).setConstraints
                                                    (appPwdLabel,gbc6);
				midPanel.add(appPwdLabel);
				
    	        appPwdTF = new TextField(8);
 				appPwdTF.setEchoChar('*');
				appPwdTF.setText(appPassword);
				GridBagConstraints gbc7 = new GridBagConstraints();
			    gbc7.gridx = 1;
				gbc7.gridy = 0;	
				gbc7.weightx = 1.0;
				gbc7.anchor = GridBagConstraints.EAST;
				gbc7.fill = GridBagConstraints.HORIZONTAL;
				gbc7.insets = new Insets(5,0,5,0);
				((GridBagLayout)midPanel.getLayout()).setConstraints
																(appPwdTF,gbc7);
 				midPanel.add(appPwdTF);

				userNameLabel = new Label(res.getString("logonDialogUserName"));
				userNameLabel.setBounds(0,54,79,23);
				GridBagConstraints gbc8 = new GridBagConstraints();
			    gbc8.gridx = 0;
				gbc8.gridy = 1;	
				gbc8.anchor = GridBagConstraints.NORTHWEST;
				gbc8.fill = GridBagConstraints.NONE;
				gbc8.insets = new Insets(0,0,5,0);
				((GridBagLayout)midPanel.getLayout()).setConstraints
																(userNameLabel,gbc8);
				midPanel.add(userNameLabel);
				
    	        userNameTF = new TextField(8);
 				userNameTF.setEchoChar('\u0000');
				userNameTF.setText(userName);
				GridBagConstraints gbc9 = new GridBagConstraints();
			    gbc9.gridx = 1;
				gbc9.gridy = 1;	
				gbc9.weightx = 1.0;
				gbc9.anchor = GridBagConstraints.EAST;
				gbc9.fill = GridBagConstraints.HORIZONTAL;
				gbc9.insets = new Insets(0,0,5,0);
				((GridBagLayout)midPanel.getLayout()).setConstraints
																(userNameTF,gbc9);
 				midPanel.add(userNameTF);

				userPwdLabel = new Label(res.getString("logonDialogUserPass"));
				GridBagConstraints gbc25 = new GridBagConstraints();
			    gbc25.gridx = 0;
				gbc25.gridy = 2;	
				gbc25.anchor = GridBagConstraints.NORTHWEST;
				gbc25.fill = GridBagConstraints.NONE;
				gbc25.insets = new Insets(0,0,5,0);
				((GridBagLayout)midPanel.getLayout()).setConstraints
                                                    (userPwdLabel,gbc25);
				midPanel.add(userPwdLabel);
				
    	        userPwdTF = new TextField(8);
 				userPwdTF.setEchoChar('*');
				userPwdTF.setText(userPassword);
				GridBagConstraints gbc13 = new GridBagConstraints();
			    gbc13.gridx = 1;
				gbc13.gridy = 2;	
				gbc13.weightx = 1.0;
				gbc13.anchor = GridBagConstraints.EAST;
				gbc13.fill = GridBagConstraints.HORIZONTAL;
				gbc13.insets = new Insets(0,0,5,0);
				((GridBagLayout)midPanel.getLayout()).setConstraints
																(userPwdTF,gbc13);
 				midPanel.add(userPwdTF);		
			}
			 {
				bottomPanel = new Panel();
				bottomPanel.setLayout(new GridBagLayout());
				bottomPanel.setBackground(Color.lightGray);
				GridBagConstraints gbc10 = new GridBagConstraints();
			    gbc10.gridx = 0;
				gbc10.gridy = 2;	
				gbc10.weighty = 1.0;
				gbc10.fill = GridBagConstraints.BOTH;
				gbc10.insets = new Insets(0,0,0,0);
				((GridBagLayout)basePanel.getLayout()).setConstraints
                                                    (bottomPanel,gbc10);
				basePanel.add(bottomPanel);
				
				logonBtn = new Button();
 				logonBtn.setLabel(res.getString("logonDialogLogon"));
				logonBtn.setBackground(Color.lightGray);
				GridBagConstraints gbc16 = new GridBagConstraints();
			    gbc16.gridx = 0;
				gbc16.gridy = 0;	
				gbc16.anchor = GridBagConstraints.NORTHWEST;
				gbc16.fill = GridBagConstraints.NONE;
				gbc16.insets = new Insets(0,10,0,0);
				((GridBagLayout)bottomPanel.getLayout()).setConstraints
                                                        (logonBtn,gbc16);
				bottomPanel.add(logonBtn);
		  	
				cancelBtn = new Button();
				cancelBtn.setLabel(res.getString("logonDialogCancel"));
				cancelBtn.setBounds(125,7,53,23);
				cancelBtn.setBackground(Color.lightGray);
				GridBagConstraints gbc17 = new GridBagConstraints();
			    gbc17.gridx = 1;
				gbc17.gridy = 0;	
				gbc17.anchor = GridBagConstraints.EAST;
				gbc17.fill = GridBagConstraints.NONE;
				gbc17.insets = new Insets(0,10,0,0);
				((GridBagLayout)bottomPanel.getLayout()).setConstraints
                                                        (cancelBtn,gbc17);
				bottomPanel.add(cancelBtn);
			}
		}
		
		setTitle(res.getString("logonDialogRepositoryLogon"));
		pack();
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		cancelBtn.addActionListener(lSymAction);
		logonBtn.addActionListener(lSymAction);
	}
	
	public void addNotify()
	{
		super.addNotify();
	}

	public logonDialog(Frame parent, String title, boolean modal) 
	{
		this(parent, modal);
		setTitle(title);
	}

	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent ev)
		{
			setVisible(false);
		}
	}

	class SymAction implements ActionListener
 	{
		  public void actionPerformed(ActionEvent  event) 
		  {
		   	Object object = event.getSource();
				
		    if (object == cancelBtn) 
				setVisible(false);
			else if (object == logonBtn)
			{
				// Set cursor to wait signal	
				basePanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				if(dlg_logon())
				{
					logonFlag = true;
					serverName = serverTF.getText();	
					portNumber = portNumberTF.getText();	
					appPassword = appPwdTF.getText();	
					userName   = userNameTF.getText();
					userPassword = userPwdTF.getText();
					setVisible(false);
				}
				else
					// Set cursor back to default
					basePanel.setCursor(new Cursor
					(Cursor.DEFAULT_CURSOR));
			}	 
		}
	}

    protected void ErrorHandler(String message)
    {               
        // Blank invisible parent frame used by errorHandler
        Frame fr = new Frame();
                              
        // Disable this dialog while errorDialog is showing
        this.setEnabled(false);
                              
        // Displays error to client via error Dialog
        errorDialog ed = new errorDialog(fr,message);
           Dimension dim = ed.getPreferredSize();
        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
           ed.setLocation((scr.width - dim.width)/2,(scr.height - dim.height)/2);
                              
        ed.show();
        fr.dispose();
        this.setEnabled(true);
     }

	Panel basePanel;
	Panel topPanel;
	Panel midPanel;
	Panel bottomPanel;
	Label serverLabel;
	TextField serverTF;
	Label portLabel;
	TextField portNumberTF;
	Label appPwdLabel;
	TextField appPwdTF;
	Label userNameLabel;
	TextField userNameTF;
	Label userPwdLabel;
	TextField userPwdTF;
	Button logonBtn;
	Button cancelBtn;	

}
