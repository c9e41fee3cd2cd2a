/*
 * Enforces spleef match rules through Bukkit event handlers. Breaking a snow block drops nothing
 * but sometimes grants a snowball, and snowballs destroy snow blocks and knock players back.
 * Crafting, item drops, hunger loss, and fall and wall-impact damage are cancelled. Player-caused
 * hits are recorded per victim in lastHitBy and lastHitTime, so that a fall below height 25 within
 * ten seconds credits the last attacker with a kill before the arena eliminates the player. Deaths
 * inside an arena broadcast a weapon-dependent message to all arena players and mark the player in
 * respawn, so the matching respawn event then hands the player to the arena's eliminate.
 */
package fr.zalsalio.martiSpleef.listener;

import fr.zalsalio.martiSpleef.MSpleef;
import fr.zalsalio.martiSpleef.arena.Arena;
import fr.zalsalio.martiSpleef.arena.ArenaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class GameListener implements Listener {

    private final MSpleef plugin;
    /**
     * Players who died inside an arena and still await their respawn event; filled in
     * onEntityDeath and emptied in onRespawn.
     */
    private final List<Player> respawn = new ArrayList<>();
    /**
     * Most recent player attacker of each victim, whether they hit directly or through a
     * projectile they shot; read by onMove to credit void falls.
     */
    private final HashMap<Player, Player> lastHitBy = new HashMap<>();
    /**
     * Time in milliseconds of each victim's last recorded hit; a hit older than 10000 ms no longer
     * earns its attacker the kill.
     */
    private final HashMap<Player, Long> lastHitTime = new HashMap<>();
    private static final MiniMessage miniMessage = MiniMessage.miniMessage();
    /**
     * Shared chat prefix in MiniMessage markup, placed before every death message this listener
     * broadcasts.
     */
    private static final String PREFIX = "<gradient:#6bc1fa:#4682B4><bold>\ua731\u1d18\u029f\u1d07\u1d07\ua730</bold></gradient> <gray>» ";

    public GameListener(MSpleef plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {

        Block b = e.getBlock();

        // Only snow blocks are handled; every other block breaks with its normal drops.
        if(b.getType() != Material.SNOW_BLOCK) return;

        Random random = new Random();

        // nextInt(3) returns 0, 1 or 2, so a snowball is given on about one break in three.
        if(random.nextInt(3) == 0){
            e.getPlayer().getInventory().addItem(new ItemStack(Material.SNOWBALL, 1));
        }

        // The block itself never drops, so snowballs come only from the roll above.
        e.setDropItems(false);
    }

    @EventHandler
    public void onDamageByPlayer(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim)) return;

        Player attacker = null;

        if (event.getDamager() instanceof Player damager) {
            attacker = damager;
        } else if (event.getDamager() instanceof Projectile projectile) {
            if (projectile.getShooter() instanceof Player shooter) {
                attacker = shooter;
            }
        }

        // Hits with no player source, such as from mobs, and self-inflicted hits leave the
        // previous attacker on record.
        if (attacker == null || attacker.equals(victim)) return;

        // Both maps are written together, so the timestamp always belongs to the stored attacker.
        lastHitBy.put(victim, attacker);
        lastHitTime.put(victim, System.currentTimeMillis());
    }


    @EventHandler
    public void onCraft(CraftItemEvent e){
        e.setCancelled(true);
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player) || !(event.getDamager() instanceof Player)) return;

        Player attacker = (Player) event.getDamager();
        ItemStack weapon = attacker.getInventory().getItemInMainHand();

        // Mace hits from a player deal half their damage; for example, 10 becomes 5.
        if(weapon.getType() == Material.MACE){
            event.setDamage(event.getDamage() / 2);
        }

    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e){
        e.setCancelled(true);
    }

    @EventHandler
    public void onEntityDeath(PlayerDeathEvent event) {

        final Player player = event.getPlayer();

        // Deaths outside any arena keep their default drops and respawn handling.
        Arena arena = ArenaManager.getInstance().getArenaByPlayer(player);

        if(arena == null) return;

        Player killer = player.getKiller();

        Component deathMessage;

        // getKiller only names a player killer; the killer's held item picks the message, and any
        // other item falls back to the knocked-off-the-field message.
        if (killer != null) {
            arena.incrementKill(killer);
            ItemStack weapon = killer.getInventory().getItemInMainHand();

            if (weapon.getType() == Material.MACE) {
                deathMessage = miniMessage.deserialize(PREFIX + "<color:#BDBBB0>" + player.getName() + " <color:#D2D7DF>a succombé à un violent coup de <color:#8A897C>mace</color> de <gradient:#ffcc00:#ff6600><bold>" + killer.getName() + "</bold></gradient>");
            }
            else if (weapon.getType() == Material.STONE_SWORD) {
                deathMessage = miniMessage.deserialize(PREFIX + "<color:#BDBBB0>" + player.getName() + " <color:#D2D7DF>a été découpé en morceaux par <gradient:#ff0000:#8b0000><bold>" + killer.getName() + "</bold></gradient>");
            }
            else if (weapon.getType() == Material.NETHERITE_SHOVEL) {
                deathMessage = miniMessage.deserialize(PREFIX + "<color:#BDBBB0>" + player.getName() + " <color:#D2D7DF>a vu le sol disparaître sous lui grâce à <gradient:#8a2be2:#4b0082><bold>" + killer.getName() + "</bold></gradient>");
            }
            else {
                deathMessage = miniMessage.deserialize(PREFIX + "<color:#BDBBB0>" + player.getName() + " <color:#D2D7DF>a été projeté hors du terrain par <gradient:#00ff7f:#008000><bold>" + killer.getName() + "</bold></gradient>");
            }
        } else {
            deathMessage = miniMessage.deserialize(PREFIX + "<color:#BDBBB0>" + player.getName() + " <color:#D2D7DF>s'est auto-détruit... triste. \ud83d\ude22");
        }

        for (Player arenaPlayer : arena.getAllPlayers()) {
            MSpleef.getAudiences().player(arenaPlayer).sendMessage(deathMessage);
        }

        // Marks the player so onRespawn eliminates them; elimination waits for the respawn and is
        // handed that event.
        respawn.add(player);
        event.setDroppedExp(0);
        // No items or experience drop at the death location.
        event.getDrops().clear();

    }

    /**
     * Knockback cooldown per player, holding the time in milliseconds until which further snowball
     * hits give no knockback.
     */
    private static HashMap<Player, Long> cooldowns = new HashMap<>();

    /**
     * Runs after lower-priority handlers and is skipped when the event is already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onProjectileHit(ProjectileHitEvent event) {
        if (event.getEntityType() != EntityType.SNOWBALL) {
            return;
        }

        // A snowball landing on a snow block removes it, letting players dig through the floor
        // from range.
        if (event.getHitBlock() != null && event.getHitBlock().getType() == Material.SNOW_BLOCK) {
            event.getHitBlock().setType(Material.AIR);
        }

        if(!(event.getHitEntity() instanceof Player hitPlayer)) return;

        if (!(event.getEntity().getShooter() instanceof Player)) return;

        // Applied before the cooldown check, so every player-thrown snowball deals this small
        // damage even when knockback is skipped.
        hitPlayer.damage(0.1);

        // Within 500 ms of the last knockback the hit stops here, so rapid snowballs cannot stack
        // pushes.
        if (cooldowns.containsKey(hitPlayer) && cooldowns.get(hitPlayer) > System.currentTimeMillis()) {
            return;
        }

        this.doKnockback(event.getHitEntity(), event.getEntity().getVelocity());
        // Opens the window: a hit at time t blocks knockback until t + 500.
        cooldowns.put(hitPlayer, System.currentTimeMillis() + 500L);
    }

    private void doKnockback(Entity hitEntity, Vector snowballVelo) {
        // Pushes along the snowball's path at 58% of its speed plus a fixed 0.33 upward boost; for
        // example, a velocity of (1.5, 0, 0) gives (0.87, 0.33, 0).
        hitEntity.setVelocity(snowballVelo.multiply(0.58).add(new Vector(0, 0.33, 0)));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {

        Player player = e.getPlayer();

        Arena arena = ArenaManager.getInstance().getArenaByPlayer(player);

        if(arena == null) return;

        // A leaving arena player is eliminated at once, with null because there is no respawn
        // event to pass.
        arena.eliminate(player, null);

    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {

        Player player = e.getPlayer();

        // Only respawns that follow an in-arena death are handled.
        if(!respawn.contains(player)) return;

        Arena arena = ArenaManager.getInstance().getArenaByPlayer(player);
        if(arena != null){
            arena.eliminate(player, e);
            // Clearing the mark stops a later respawn from eliminating the player again.
            respawn.remove(player);
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e){

        Player player = e.getPlayer();

        Arena arena = ArenaManager.getInstance().getArenaByPlayer(player);

        if(arena == null) return;

        // Below height 25 the player counts as fallen out of the arena.
        if (player.getY() < 25) {
            Player killer = null;

            if (lastHitBy.containsKey(player)) {
                long time = lastHitTime.getOrDefault(player, 0L);
                // The attacker earns credit only if the hit was at most 10000 ms ago; for example,
                // a hit 12 s before the fall leaves killer null and the fall counts as
                // self-inflicted.
                if (System.currentTimeMillis() - time <= 10000) {
                    killer = lastHitBy.get(player);
                }
            }

            Component deathMessage;

            if (killer != null) {
                arena.incrementKill(killer);
                deathMessage = miniMessage.deserialize(PREFIX + "<color:#BDBBB0>" + player.getName() + " <color:#D2D7DF>est tombé dans le vide à cause de <gradient:#00ff7f:#008000><bold>" + killer.getName() + "</bold></gradient>");
            } else {
                deathMessage = miniMessage.deserialize(PREFIX + "<color:#BDBBB0>" + player.getName() + " <color:#D2D7DF>s'est auto-détruit... triste.");
            }

            for (Player arenaPlayer : arena.getAllPlayers()) {
                MSpleef.getAudiences().player(arenaPlayer).sendMessage(deathMessage);
            }

            // Clears the accumulated fall distance before the arena takes the player.
            player.setFallDistance(0);
            arena.eliminate(player, null);
            // The hit record is dropped so it cannot credit a later fall.
            lastHitBy.remove(player);
            lastHitTime.remove(player);
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e){

        Entity entity = e.getEntity();

        if(entity instanceof Player){

            // Fall damage and elytra wall-collision damage never hurt any player, inside an arena
            // or not.
            if(e.getCause() == EntityDamageEvent.DamageCause.FALL || e.getCause() == EntityDamageEvent.DamageCause.FLY_INTO_WALL){
                e.setCancelled(true);
                e.setDamage(0);
            }

        }
    }

    @EventHandler
    public void onFood(FoodLevelChangeEvent e){
        // Hunger never changes: the event is cancelled, and the level is also set to the full 20.
        e.setFoodLevel(20);
        e.setCancelled(true);
    }
}
