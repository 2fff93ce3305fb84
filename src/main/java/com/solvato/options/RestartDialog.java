/*
 * Shows a blocking information box over the setup dialog's frame, with its title and text taken
 * from the message entries setup/restart/title and setup/restart/message.
 */
package com.solvato.options;

import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

import javax.swing.JOptionPane;

/**
 * Tells the user that the program must be restarted for the applied changes.
 */
public class RestartDialog
{
  public void showDialog()
  {
    UMSwingFactory_HC factory = UMSwingFactory_HC.getUMInstance();
    JOptionPane.showMessageDialog(SetupDialog.getInstance().getFrame(),
        factory.createMessageNew("setup/restart/message"),
        factory.createMessageNew("setup/restart/title"), JOptionPane.INFORMATION_MESSAGE);
  }
}
