/*
 * Handles the ion cannon chat commands, running at LOWEST priority so it sees each command before
 * handlers at higher priorities, and builds a TNT strike in the world on request. A player first
 * unlocks the cannon, either by standing in the control room with NeedPassword off or by typing
 * the configured password there, which sets the shared SECU flag. A later /ionlock X Z inside the
 * room consumes that flag, builds a marker structure at the top of the target column and fills
 * five columns beneath it with TNT. The lock and unlock passwords flip the shared LOCK flag, which
 * refuses every unlock and launch while set. Both flags are static, so one player's unlock or lock
 * applies to every player. loadConfiguration writes the defaults for the control room corner and
 * passwords that the handler reads.
 */
package fr.alvovel.Ion;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Cannon state lives only in the two static flags below and in the plugin's configuration.
 */
public class IonListener implements Listener {

	/**
	 * Set true by either successful unlock path and cleared by the next accepted /ionlock, so each
	 * unlock allows one launch; LOCK does not reset it, so an unlock earned before locking still
	 * stands after unlocking.
	 */
	public static boolean SECU = false;
	/**
	 * Set by the lock password and cleared by the unlock password; while true, /ion, the main
	 * password and /ionlock all answer with a BLOCKED message and stop.
	 */
	public static boolean LOCK = false;
	private Ion plugin;

	/**
	 * Keeps the plugin so each event reads its current configuration.
	 */
	public IonListener(Ion plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Registers defaults for the control room corner (0, 10, 0), the NeedPassword switch and the
	 * three passwords, then copies any absent ones into the loaded configuration and saves it, so
	 * the file on disk lists every key the handler reads; values already present are kept.
	 */
	public void loadConfiguration() {
		
		String pathroom = "ControlRoom.";
		
		plugin.getConfig().addDefault(pathroom+"X", 0.0);
		plugin.getConfig().addDefault(pathroom+"Y", 10.0);
		plugin.getConfig().addDefault(pathroom+"Z", 0.0);

		plugin.getConfig().addDefault("NeedPassword", false);
		plugin.getConfig().addDefault("Password",123456789);
		plugin.getConfig().addDefault("Passwordlock","lock");
		plugin.getConfig().addDefault("Passwordunlock","unlock");

		plugin.getConfig().options().copyDefaults(true);
		plugin.saveConfig();
		
	}



	// Control Ion Cannon
	@EventHandler(priority = EventPriority.LOWEST)
	public void OnPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {

		// Apart from /IONhelp, only ops reach a branch; for anyone else, or with an argument count
		// that fits no branch, the command is left untouched for the rest of the server.
		Player player = event.getPlayer();
		String message = event.getMessage();
		// Splitting on single spaces means a double space yields an empty argument and changes
		// args.length, so "/ionlock 10  20" has four parts and matches no branch.
		String[] args = message.split(" ");
		FileConfiguration config = plugin.getConfig();
		// CONFIG
		
		String pathroom = "ControlRoom.";
		
		// These are the lowest corner of the control room cube used by every position check below.
		Double Xloc = config.getDouble(pathroom+"X");
		Double Yloc = config.getDouble(pathroom+"Y");
		Double Zloc = config.getDouble(pathroom+"Z");
		
		Boolean needpassword = config.getBoolean("NeedPassword");

		//HELP
		if(args[0].equalsIgnoreCase("/IONhelp")) {
			
			// Sent to any player, op or not, and the event is not cancelled, so the command still
			// goes on to be processed.
			player.sendMessage(ChatColor.AQUA +  "[IonCannon v1.0 by ExampleDev]");
			player.sendMessage(ChatColor.AQUA +  "===== List of Commands =====");
			player.sendMessage(ChatColor.AQUA +  "/ion   | "+ChatColor.WHITE+" Start Ion Controler Verification UnlockPass");
			player.sendMessage(ChatColor.DARK_AQUA +  "/ionlock <X> <Z>  | "+ChatColor.WHITE+" Launch Ion at <X> <Z>");
			player.sendMessage(ChatColor.AQUA +  "/ion <pass>  | "+ChatColor.WHITE+"Manual Ion Controler verification UnlockPass");
			player.sendMessage(ChatColor.RED +  "/ion <lockpass>  | "+ChatColor.WHITE+"BLOCK Ion Canon to disable it");
			player.sendMessage(ChatColor.RED +  "/ion <unlockpass>  | "+ChatColor.WHITE+"DEBLOCK Ion cannon");
			player.sendMessage(ChatColor.AQUA +  "For Process any command need to join ControlRoom");
			player.sendMessage(ChatColor.DARK_AQUA +  "For Process this commands, need to UnlockPass Ion Canon");
			
		}
	
		//AUTHORISATION ACCES
		else if (args[0].equalsIgnoreCase("/ion") && args.length == 1 && player.isOp()) {

			//Verification BLOCK
			
			event.setCancelled(true);
			
			// LOCK is checked before the position, so a locked cannon refuses this command
			// anywhere.
			if (LOCK == true) {
				
				player.sendMessage(ChatColor.RED +  "[IonCannon] Ion cannon BLOCKED");
				return;
				
			}
			
			// SECURITY CONTROL SALLE
			Location loc = player.getLocation();
	
			// Each block coordinate must lie between the configured value and that value plus 2, a
			// 3 by 3 by 3 cube; with the defaults, a player at x 2.7 has block x 2 and is inside,
			// while one at x -0.3 has block x -1 and is outside.
			if(loc.getBlockX() >= Xloc && loc.getBlockX() <= Xloc+2 && loc.getBlockY() >= Yloc && loc.getBlockY() <= Yloc+2 && loc.getBlockZ() >= Zloc && loc.getBlockZ() <= Zloc+2) {
				
				//UNLOCK

				player.sendMessage(ChatColor.AQUA + "============================================");
				player.sendMessage(ChatColor.AQUA + "[IonCannon] Ion Cannon Remote Control ENABLED");
				player.sendMessage(ChatColor.YELLOW + "[IonCannon] Biological identification in progress...");
				player.sendMessage(ChatColor.AQUA + "============================================");
				
				//Attente RP
				try {
				    // Sleeps three seconds in the thread handling the event before the
				    // identification result is sent; an interruption only prints the trace and
				    // carries on.
				    Thread.sleep(3000);
				} catch(InterruptedException e) {
				    e.printStackTrace();
				}
				
				//Verification OP
				if(player.isOp() && needpassword == false) {
					
					// The op test above always holds here since the branch requires an op, so
					// NeedPassword alone decides between this message and the password prompt.
					player.sendMessage(ChatColor.AQUA + "============================================");
					player.sendMessage(ChatColor.GREEN + "[IonCannon] Successful identification");
					player.sendMessage(ChatColor.YELLOW + "[IonCannon] Security unlock current");
					player.sendMessage(ChatColor.AQUA + "============================================");
					
				} else {
					
					player.sendMessage(ChatColor.AQUA + "============================================");
					player.sendMessage(ChatColor.RED + "[IonCannon] Identification Declined");
					player.sendMessage(ChatColor.YELLOW + "[IonCannon] Please enter Security PassWord : /ion <pass>");
					player.sendMessage(ChatColor.YELLOW + "[IonCannon] PASSWORD : _ _ _ _ _ _ _ _ _");
					player.sendMessage(ChatColor.AQUA + "============================================");
					
					// Returns without setting SECU; the player must then use the one-argument form
					// with the main password.
					return;
					
				}
				
				//Attente RP
				try {
				    // A further five-second pause, so this path holds the thread for eight seconds
				    // in all before SECU is set.
				    Thread.sleep(5000);
				} catch(InterruptedException e) {
				    e.printStackTrace();
				}
				
				player.sendMessage(ChatColor.GREEN +  "=========================================");
				player.sendMessage(ChatColor.GREEN +  "[IonCannon] Unlocking Success");
				SECU = true;
				player.sendMessage(ChatColor.YELLOW +  "[IonCannon] Enter the point of impact : /ionlock <X> <Z>");
				player.sendMessage(ChatColor.GREEN +  "=========================================");			
				
				return;
				
			} else {
				
				// Outside the cube neither flag changes.
				player.sendMessage(ChatColor.AQUA + "============================================");
				player.sendMessage(ChatColor.RED+"[IonCannon] Please direct you to the control room");
				player.sendMessage(ChatColor.AQUA + "============================================");	
				
				return;
			} 
		
		// MOT DE PASSE ACCES
		   
		} else if (args[0].equalsIgnoreCase("/ION") && args.length == 2 && player.isOp()) {
			
			// The same command as above, matched without regard to case, but with one argument
			// that is compared with the three configured passwords in a fixed order.
			String unlockpass = config.getString("Passwordunlock");
			String lockpass = config.getString("Passwordlock");
			String goodpass = config.getString("Password");
			
			String pass = args[1];
			
		    // Cancelled before the room check, so the typed password is never processed as a
		    // command, whether or not the player is in the room.
		    event.setCancelled(true);
		       
	           Location loc = player.getLocation();
	       
		       if(loc.getBlockX() >= Xloc && loc.getBlockX() <= Xloc+2 && loc.getBlockY() >= Yloc && loc.getBlockY() <= Yloc+2 && loc.getBlockZ() >= Zloc && loc.getBlockZ() <= Zloc+2) {
		    	   
		           // Lock and unlock words are tested before the main password and work even while
		           // LOCK is set; if the main password equals one of them, it locks or unlocks
		           // instead of unlocking the cannon. Every comparison ignores case, so "LOCK"
		           // matches the default "lock".
		           if (pass.equalsIgnoreCase(lockpass)) {
		        	   
		        	   player.sendMessage("Ion Canon BLOCKED Successful");
		        	   LOCK = true;
		        	   return;
		        	   
		           } else if (pass.equalsIgnoreCase(unlockpass)) {
		        	   
		        	   player.sendMessage("Ion Canon DEBLOCKED Successful");
		        	   LOCK = false;
		        	   return;
		        	   
		           } else if (!pass.equalsIgnoreCase(goodpass)) {
		        	   
		               	// Any word matching none of the three, including when getString gives null
		               	// for the main password, ends here without touching either flag.
		               	player.sendMessage(ChatColor.AQUA + "============================================");
		                player.sendMessage(ChatColor.RED + "[IonCannon] PASSWORD : * * * * * * * * *");
		                player.sendMessage(ChatColor.RED + "Access Denied");
		                player.sendMessage(ChatColor.AQUA + "============================================");
		                
		                return;
		                
		           } else if (pass.equalsIgnoreCase(goodpass)) {

		    		   // LOCK is checked only after the main password matched, so a correct
		    		   // password while locked gets the BLOCKED reply and SECU stays as it was.
		    		   if (LOCK == true) {
		    		
		        	    	player.sendMessage(ChatColor.RED + "[IonCannon] Ion cannon BLOCKED");
		        	    	return;
		    				
		    			}
		    		   
		               	player.sendMessage(ChatColor.GREEN + "[IonCannon] PASSWORD : * * * * * * * * * ");
		                player.sendMessage(ChatColor.GREEN + "[IonCannon] Acces Allowed");
		                // Unlike the no-argument path, this one broadcasts a warning to the whole
		                // server and does not pause.
		                Bukkit.broadcastMessage(ChatColor.DARK_RED + "[WARNING] Ion cannon processus initialized");
		                player.sendMessage(ChatColor.GREEN + "=========================================");
		                player.sendMessage(ChatColor.GREEN + "[IonCannon] Unlock Complete");
		                SECU = true;
		                player.sendMessage(ChatColor.YELLOW + "[IonCannon] Enter the point of impact : /ionlock <X> <Z>");
		                player.sendMessage(ChatColor.GREEN + "=========================================");
		                
		                return;
		                
		            } 
		        } else {
		        	
		        	player.sendMessage(ChatColor.AQUA+"Please direct you to the control room");
		        	return;
		            
		        }
			
		//LANCEMENT

		} else if (args[0].equalsIgnoreCase("/ionlock") && args.length == 3 && player.isOp()) {

			// On a locked cannon, a missing unlock or a position outside the room, the method
			// returns before cancelling the event, so /ionlock then goes on to be processed.
			if (LOCK == true) {
				
				player.sendMessage(ChatColor.RED +  "[IonCannon] Sorry Ion cannon BLOCKED");
				return;
				
			}
			
			Location loc = player.getLocation();
			if(loc.getBlockX() >= Xloc && loc.getBlockX() <= Xloc+2 && loc.getBlockY() >= Yloc && loc.getBlockY() <= Yloc+2 && loc.getBlockZ() >= Zloc && loc.getBlockZ() <= Zloc+2) {
			if(SECU == false) {
				player.sendMessage(ChatColor.RED +  "[IonCannon] Sorry Ion cannon LOCKED : /ion");
				return;
			}
		    event.setCancelled(true);
		    // SECU is cleared before the coordinates are parsed, so each unlock yields at most one
		    // launch; a non-numeric X or Z makes parseDouble throw here with the unlock already
		    // spent.
		    SECU = false;
			
			Double X = Double.parseDouble(args[1]);
			Double Z = Double.parseDouble(args[2]);
		    Bukkit.broadcastMessage(ChatColor.RED +  "[WARNING] Ion Cannon Imminent Attack in X: "+X+" ; Z: "+Z);

		    
	    	// The player's location becomes a cursor in the player's world, moved to the target
	    	// column at height 255; getBlockAt floors each coordinate, so a target of 10.5 lands
	    	// in block column 10.
	    	loc.setX(X);
	    	loc.setZ(Z);
	    	loc.setY(255);
	    	
	    	// CONSTRUCTION
	    	
	    	loc.setX(loc.getX()+1);
	    	// Iron blocks fill columns from y 255 downward around the target column, reaching up
	    	// to three blocks out in both directions of X and Z; every step moves the cursor
	    	// relative to its last position, so dropping or reordering one line shifts every block
	    	// after it.
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()+3);
	    	loc.setX(loc.getX()+1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setX(loc.getX()+1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()+2);
	    	loc.setX(loc.getX()-2);
	    	loc.setZ(loc.getZ()+1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setX(loc.getX()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()+3);
	    	loc.setZ(loc.getZ()+1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setZ(loc.getZ()+1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()+2);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setZ(loc.getZ()-2);
	    	loc.setX(loc.getX()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setZ(loc.getZ()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()+3);
	    	loc.setX(loc.getX()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setX(loc.getX()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()+2);
	    	loc.setX(loc.getX()+2);
	    	loc.setZ(loc.getZ()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setX(loc.getX()+1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()+3);
	    	loc.setZ(loc.getZ()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setZ(loc.getZ()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setY(loc.getY()+2);
	    	loc.setZ(loc.getZ()+2);
	    	loc.setX(loc.getX()+1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.IRON_BLOCK);
	    	loc.setX(loc.getX()-1);
	    	loc.setZ(loc.getZ()+1);
	    	// The cursor is back on the target column: gold at 255, TNT at 254 to 252 and diamond
	    	// at 251 and 250, leaving the cursor at y 250.
	    	loc.getWorld().getBlockAt(loc).setType(Material.GOLD_BLOCK);	    	
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.TNT);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.TNT);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.TNT);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.DIAMOND_BLOCK);
	    	loc.setY(loc.getY()-1);
	    	loc.getWorld().getBlockAt(loc).setType(Material.DIAMOND_BLOCK);

	    	// LOCK
	    	
	    	Bukkit.broadcastMessage(ChatColor.RED +  "[IonCannon] Target Locked");

	    	// CALCUL TRAJECTOIRE
	    	
		    loc.setY(240);

		    // Each loop lowers the cursor before placing, so starting from 240 it fills y 239 down
		    // to 3, 237 TNT blocks per column, and leaves the cursor at y 3.
		    int y = 240;
	
		    loc.setY(240);
		    while(y != 3){
		         loc.setY(loc.getY()-1);
		         loc.getWorld().getBlockAt(loc).setType(Material.TNT);
		         y--;
		    }
		    // The five TNT columns form a plus: the target column, then Z+1, Z-1, X-1 and X+1,
		    // each reached by moving from the previous column.
		    loc.setZ(loc.getZ()+1);
	    	int y2 = 240;
	    	loc.setY(240);
		    while(y2 != 3){
		         loc.setY(loc.getY()-1);
		         loc.getWorld().getBlockAt(loc).setType(Material.TNT);
		         y2--;
		    }
		    loc.setZ(loc.getZ()-2);
		    int y3 = 240;
		    loc.setY(240);
		    while(y3 != 3){
		         loc.setY(loc.getY()-1);
		         loc.getWorld().getBlockAt(loc).setType(Material.TNT);
		         y3--;
		    }
		    loc.setX(loc.getX()-1);
		    loc.setZ(loc.getZ()+1);
		    int y4 = 240;
		    loc.setY(240);
		    while(y4 != 3){
		         loc.setY(loc.getY()-1);
		         loc.getWorld().getBlockAt(loc).setType(Material.TNT);
		         y4--;
		    }
		    // The cursor stays on this X+1 column for the ignition step below.
		    loc.setX(loc.getX()+2);
		    int y5 = 240;
		    loc.setY(240);
		    while(y5 != 3){
		         loc.setY(loc.getY()-1);
		         loc.getWorld().getBlockAt(loc).setType(Material.TNT);
		         y5--;
		    }
	    	
			//Attente RP
			try {
			    // Five-second pause between building the columns and lighting them.
			    Thread.sleep(5000);
			} catch(InterruptedException e) {
			    e.printStackTrace();
			}
		    
	    	// Replaces the TNT at y 230 and 231 of the X+1 column with dirt and a lit redstone
	    	// torch, and again at 20 and 21, so the torches power the TNT touching them at a high
	    	// and a low point.
	    	loc.setY(230);
	    	loc.getWorld().getBlockAt(loc).setType(Material.DIRT);
	    	loc.setY(231);
	    	loc.getWorld().getBlockAt(loc).setType(Material.REDSTONE_TORCH_ON);
	    	loc.setY(20);
	    	loc.getWorld().getBlockAt(loc).setType(Material.DIRT);
	    	loc.setY(21);
	    	loc.getWorld().getBlockAt(loc).setType(Material.REDSTONE_TORCH_ON);
	    	Bukkit.broadcastMessage(ChatColor.RED +  "[IonCannon] Ion Attack Launched");
	    	Bukkit.broadcastMessage(ChatColor.RED +  "[IonCannon] You may fate be favorable");
		} else {
			
			// Outside the control room the launch is refused and SECU is kept for a later attempt.
			player.sendMessage(ChatColor.AQUA + "Merci de vous diriger vers la salle de controle");
			return;
		} 
	}

	}
}
