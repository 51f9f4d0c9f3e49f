/*
 * Workbench menu agent that adds "save screen buffer to file" and "load screen buffer from file"
 * commands to the Nav menu of an Infinity network. Each menu build creates both commands bound to
 * the clicked network. Each command opens a file chooser at the shared static backupDir and, after
 * the user picks a file, stores the chosen directory and file back in the statics, so the next
 * chooser of either kind opens where the last one left off. Load reads the whole text file into a
 * blob and passes it to the network's loadScreenBufferFromFile. Save asks the network's
 * saveScreenBufferToFile for a blob and writes its bytes to the chosen path.
 */
package com.tridium.andoverInfinity.ui;

import com.tridium.andoverInfinity.BInfinityNetwork;
import com.tridium.andoverInfinity.ui.terminal.BInfinityVirtualTerminal;
import com.tridium.workbench.nav.BComponentMenuAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.agent.BIAgent;
import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.io.ByteBuffer;
import javax.baja.naming.BOrd;
import javax.baja.space.BSpace;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.file.ExtFileFilter;

/**
 * BInfinityBufferLoaderMenuAgent is used to add Load/Save Buffer commands to
 * the Infinity panel's menu in the Nav tree.
 *
 */

public class BInfinityBufferLoaderMenuAgent extends BComponentMenuAgent implements BIAgent
{
  /**
   * Loads the contents of a chosen text file into the Infinity panel's screen buffer.
   */
  public class LoadScreenBufferFromFileCommand extends Command 
  {
    BInfinityNetwork target;
    
    public LoadScreenBufferFromFileCommand(BWidget owner, BInfinityNetwork target)
    {
      super(owner, BInfinityNetwork.TYPE.getModule().getLexicon(), "loadScreenBufferAgent");
      this.target = target;
    }
    public CommandArtifact doInvoke() throws Exception
    {
      BFileChooser chooser = BFileChooser.makeOpen(getOwner());
      // backupDir is null until a file has been picked in either command.
      chooser.setCurrentDirectory(backupDir);
      chooser.setConfirmOverwrite(false);
      chooser.addFilter(new ExtFileFilter("txt Files", new String[] { "txt", "TXT" }));

      BFileSystem fs = BFileSystem.INSTANCE;
      if (fs != null)
        chooser.setSpaces(new BSpace[] { fs });

      BOrd ord = chooser.show();
      // A null ord means the user cancelled, so nothing is read and backupDir and backupFile stay
      // unchanged.
      if (ord == null) return null;
      
      backupDir = chooser.getCurrentDirectory();
      backupFile = ord;
      
      try {
        
        //sync and lease the network so it stays subscribed while loading
        target.getComponentSpace().sync(); 
        target.lease(2, 60000L); 
        
        //allocate a new byte buffer based on the file size
        BIFile file = (BIFile)ord.resolve().get();
        InputStream in = file.getInputStream();
        
        //read in the file
        ByteBuffer buf = new ByteBuffer(in.available());
        buf.readToEnd(in);
        in.close();
        // Echoes the file contents to standard output before sending them to the panel.
        System.out.print(new String(buf.getBytes())); 
        
        //write it out to the screen on the infinity panel
        BBlob blob = BBlob.make(buf.getBytes());
        target.loadScreenBufferFromFile(blob);
        
      } catch (Exception e) { throw new Exception("cannot load the screen buffer from " + ord, e); }

     return null;
    }
  }

  /**
   * Saves the Infinity screen buffer to a file.
   *
   */

  public class SaveScreenBufferToFileCommand extends Command 
  {
    
    public SaveScreenBufferToFileCommand(BWidget owner, BInfinityNetwork target)
    {
      super(owner, BInfinityNetwork.TYPE.getModule().getLexicon(), "saveScreenBufferAgent");
      this.target = target;
    }

    public CommandArtifact doInvoke() throws IOException {
      BFileChooser chooser = BFileChooser.makeSave(getOwner());
      chooser.setCurrentDirectory(backupDir);
      chooser.addFilter(new ExtFileFilter("txt Files", new String[] { "txt", "TXT" }));

      BFileSystem fs = BFileSystem.INSTANCE;
      if (fs != null)
      {
        chooser.setSpaces(new BSpace[] { fs });
      }


      BOrd ord = chooser.show();
      // Cancelling leaves the statics unchanged and writes nothing.
      if (ord == null) return null;

      backupDir = chooser.getCurrentDirectory();
      backupFile = ord;

      //obtain the byte (char) array
      BBlob blob = target.saveScreenBufferToFile();
      // A null blob writes no file and raises no error, so the command just returns.
      if(blob != null){
        byte[] buf = blob.copyBytes();
        System.out.println(new String(buf));

        BFileSystem baseFS = BFileSystem.INSTANCE;
        // The ord is turned into a file path for the base file system; try-with-resources closes
        // the stream even when the write fails, and the IOException is printed and then rethrown
        // to the caller.
        try (OutputStream out = baseFS.makeFile(BInfinityVirtualTerminal.toFilePath(ord)).getOutputStream()) {
          out.write(buf);
        } catch(IOException e){ e.printStackTrace(); throw e; }
      } //blob ok to save
      return null;
    }

    BInfinityNetwork target;
  }
  
  public static final BInfinityBufferLoaderMenuAgent INSTANCE = new BInfinityBufferLoaderMenuAgent();
  
  /**
   * Static, so the last chosen directory and file are shared by every agent instance and by both
   * commands.
   */
  static BOrd backupDir = null;
  static BOrd backupFile = null;

  public BMenu doMakeMenu(BWidget owner, BObject object, Context context)
  {   
    this.owner = owner;
    BMenu menu = super.doMakeMenu(owner, object, context); 
    // An unmounted network gets only the base menu, without the buffer commands.
    if (!((BInfinityNetwork)object).isMounted())
      return menu;
    else {
      // The commands are added only when a component space exists, because the load command syncs
      // that space.
      if (((BComponent)object).getComponentSpace() != null) {
        // These fields are replaced on every menu build, so they hold the commands of the most
        // recently built menu.
        savecmd = new SaveScreenBufferToFileCommand(owner, (BInfinityNetwork)object);
        menu.add("ScreenBufferToFileCmd", savecmd);
        loadcmd = new LoadScreenBufferFromFileCommand(owner, (BInfinityNetwork)object);
        menu.add("ScreenBufferFromFileCmd", loadcmd);
        menu.add(null, new BSeparator());
      }
    } 
      return menu;
  }
  
  SaveScreenBufferToFileCommand savecmd;
  LoadScreenBufferFromFileCommand loadcmd;
  BInfinityNetwork dev;
  BWidget owner;
  
  
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityBufferLoaderMenuAgent.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
}
