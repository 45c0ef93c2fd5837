/*
 * Models a combat unit on the automaton map: how long each movement step takes given terrain and
 * speed level, contact combat with supporting units, indirect fire, and a replay log of its state
 * changes. In combat, attack calls initUnderAttack to link the two sides, and joinForCombat
 * collects supporters into brothersInArms. combatEnded on the attacker then gets a result from
 * Def, applies the enemy's part and then its own through combatResult, which spreads damage over
 * supporters. Indirect fire adds up through underIndirectFire until underIndirectFireCompleted
 * turns the total into damage and a timed disturbed state. The flag setters, setPosition,
 * decreaseHealth and updateStatus append a record with saveReplayData unless in replay mode, and
 * playReplayData maps each record back to the same call.
 */
package talderix.game.dke;

import talderix.server.automaton.AutomatonMap;
import talderix.server.core.Action;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.Unit;
import talderix.server.replaymanager.ReplayReady;

import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Attack, defence, indirect fire, health, movement level and status are Unit properties under keys
 * from Def; the fields here hold only combat links, the ground state and status flags.
 */
public abstract class WarUnit extends Unit implements ReplayReady {
   
   // The variables part of the state vector
   
   // The variables is initiated in methodes declared in the Unit class
   // but must be provided a WarUnit very early in that mehtodes
   private int groundState;
   
   // Speed of the unit
   private double currentSpeed = 10;
   private double maxSpeed = 10;
   
   // TODO Border representation (zone of controll is null if empty)
   private java.util.Vector zoneOfControll = null;
   
   // The force (commander) the unit belongs to
   private int force;
   
   // Cumulated under indirect fire for this unit
   private int underIndirectFireFactor = 0;

   // Delayed reset of disturbed
   private int disturbedDelayActionHandle = -1;
   
   // Units that arrived to give support in combat
   private java.util.Vector brothersInArms = new java.util.Vector();
   
   // Unit currently supporting this if any
   private WarUnit supports = null;
   
   // Unit currently fighting agains this unit if any
   private WarUnit inCombatWhith = null;
   
   // Boolean flags
   // TODO Remove excess varibels and add the new
   private boolean underAttack     = false;
   /**
    * attacking and underAttack together define isInCombat, and updateStatus turns these eight
    * flags into the status property text.
    */
   private boolean attacking        = false;
   private boolean firingIndirect   = false;
   private boolean underIndirectFire = false;
   private boolean disturbed = false;
   private boolean marching  = false;
   private boolean advancing = false;
   private boolean reloading = false;
   
   /**
    * Neither flag is changed in this class; while either is true, setPosition skips the
    * auto-attack scan.
    */
   public boolean underAttackInitiated = false;
   public boolean attackInitiated = false;
   
   // Constructors
   public WarUnit() {
      super();
      // No force is assigned yet; any force set later will differ from it in the auto-attack check.
      force = Def.UNDEFINED_FORCE;
   }
   
   
   /**
    * The owner warning is sent before delegating to Unit's own marking; decreaseHealth calls this
    * once health falls below 1.
    */
   public void markAsDestroyed() {
      
      // Send a message to owner that the unit is destroyed
      sendUnitMessage(Def.getUnitDestroyedWarningString());
      
      super.markAsDestroyed();
      
   }
   
   /**
    * A full step is the default movement step.
    */
   double getTimeToRequeueForMovement() {
      return getTimeToRequeueForMovement(Def.STEP_LENGTH);
   }
   
   /**
    * Returns the game seconds to wait before a step of stepLength. Speed comes from the unit's
    * speed level, is cut by the disturbed factor and is divided by the terrain denominator of its
    * groundState. For example, level speed 10, disturbed factor 0.5 and denominator 2 give 2.5, so
    * a step of 1 with a MAP_SCALE of 100 takes 40 seconds.
    */
   double getTimeToRequeueForMovement(double stepLength) {
      
      // Get the speed level
      String speedLevel = getStringProperty(Def.getMovementPropertyString());
      double disturbedFactor;
      if(isDisturbed()) disturbedFactor = Def.getDisturbedPerformanceFactor();
      else disturbedFactor = 1.0;
      double terrainDenominator = Def.getTerrainSpeedDenominator(groundState);
      
      
      // Calculate currentSpeed
      double currentSpeed = Def.getSpeed(speedLevel) * disturbedFactor / terrainDenominator;
      double secondsToUpdate =  stepLength * Def.MAP_SCALE / currentSpeed; 
      return secondsToUpdate;
   }
   
   
   /**
    * Plain moves never trigger an auto-attack; playReplayData uses this form.
    */
   public void setPosition(double x, double y) {
      setPosition(x, y, false);
   }
   
   /**
    * Moves the unit and caches the automaton state at the truncated coordinates. When autoAttack
    * is set it starts at most one attack against a nearby enemy. The position is logged for replay
    * after the scan.
    */
   public void setPosition(double x, double y, boolean autoAttack) {
      super.setPosition(x, y);
      // groundState must be refreshed on every move, because movement time, defence value and
      // indirect fire protection all read it.
      this.groundState = ReferenceHolder.getAutomatonMap().getAutomaton((int)x, (int)y).getState();
      
      // The scan runs only for a live unit with a positive attack factor that is in neither
      // initiated attack role.
      if(autoAttack && (getAttackFactor() > 0) && !isDestroyed() && !attackInitiated && !underAttackInitiated) {
         
         Iterator it = ReferenceHolder.getUnitManager().getAllUnits().iterator();
         boolean go = true;
         
         while(it.hasNext() && go) {
            Object o = it.next();
            
            if(o instanceof WarUnit) {
               WarUnit wU = (WarUnit) o;
               
               // Any live WarUnit of another force counts as an enemy, including one still on
               // UNDEFINED_FORCE.
               if(!wU.isDestroyed() && (wU.getForce() != this.getForce())) {
                  double dx = wU.getX() - this.getX();
                  double dy = wU.getY() - this.getY();
                  double dist = Math.sqrt(dx*dx + dy*dy);
                  
                  // Distance is Euclidean in map coordinates. The first enemy strictly inside the
                  // radius, in the unit manager's iteration order, gets the AutoAttackAction, and
                  // go ends the loop.
                  if(dist < Def.getAttackRadius()) {
                     
                     go = false;
                     // Initiate an attack action
                     new AutoAttackAction(this.getHandle(), wU.getHandle());
                  }
                  
               }
               
            }
            
         }
         
      }
      
      // In replay mode the setters run without writing, so replaying a record never appends a new
      // one.
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Double(x), new Double(y)};
         saveReplayData(SET_POSITION, parameters);   
      }
   }
   
   /**
    * Like the other flag setters it does not refresh the status text; callers follow with
    * updateStatus.
    */
   public void setAttacking(boolean b) {
      this.attacking = b;
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Boolean(b)};
         saveReplayData(SET_ATTACKING, parameters);
      }
   }
   
   public void setUnderAttack(boolean b) {
      this.underAttack = b;
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Boolean(b)};
         saveReplayData(SET_UNDER_ATTACK, parameters);
      }
   }
   
   public boolean getAttacking() {
      return attacking;
   }
   
   public boolean getUnderAttack() {
      return underAttack;
   }
   
      
   /**
    * Holds the unit this one joined as a supporter in attack; combatResult and resetCombatants
    * clear it.
    */
   public void setSupports(WarUnit wU) {
      this.supports = wU;
   }
   
   public WarUnit getSupports() {
      return this.supports;
   }
   
   /**
    * If target was free, initUnderAttack links it to this unit, which becomes the attacker, and
    * the method returns true. If target was already fighting, this unit instead joins the unit
    * target is fighting through joinForCombat. It copies that unit's opponent and combat flags and
    * returns false, and its result later arrives through that unit's combatResult.
    */
   public boolean attack(WarUnit target) {
      
      WarUnit wU = target.initUnderAttack(this);
                  
      if(wU == null) {
         setInCombatWhith(target);
         setAttacking(true);
         
         updateStatus();
         return true;
      }
      else {
         wU.joinForCombat(this);
         setSupports(wU);
         setInCombatWhith(wU.getInCombatWhith());
         setAttacking(wU.getAttacking());
         setUnderAttack(wU.getUnderAttack());
         updateStatus();
         return false;
      }
      
   }
   
   /**
    * Returns null after accepting attacker as its opponent: it sets the under-attack flag, warns
    * the owner and queues a status update action. If already in combat, it returns its current
    * opponent so the caller can join that fight instead.
    */
   public WarUnit initUnderAttack(WarUnit attacker) {
      
      if(isInCombat())
         return getInCombatWhith();
      
      else {
         setInCombatWhith(attacker);
         setUnderAttack(true);
         
         sendUnitMessage(Def.getCombatWarningString());
         
         new UpdateStatusAction(getHandle());
         return null;
      }
      
   }
   
   /**
    * Supporters are appended with no duplicate check. A unit added twice is counted twice in
    * getAttackValue and getDefenceValue and receives two damage shares.
    */
   public void joinForCombat(WarUnit brotherInArms) {
      
      brothersInArms.add(brotherInArms);
      
   }
   
   /**
    * Resolves a fight from the attacker's side. It must only be called on a unit that is attacking
    * and whose opponent is under attack; otherwise it prints both flags and exits the process.
    */
   public void combatEnded() {
      
      if(!getAttacking() || !getInCombatWhith().getUnderAttack()) {
         System.out.println("WarUnit.combatEnded() Något har gått snett, getAttacking() = "+getAttacking()+" getInCombatWhith().getUnderAttack() = "+getInCombatWhith().getUnderAttack());
         System.exit(1);
      }
      
      // TODO Attack value
      int attackValue = getAttackValue();
      
      // TODO Defence value
      int defenceValue = getInCombatWhith().getDefenceValue();
      
      // Get the result 
      int result[] = Def.getResutltOfCombat(attackValue, defenceValue);
      
      
      // Enemy position before the combat result is applied
      double enemyX = getInCombatWhith().getX();
      double enemyY = getInCombatWhith().getY();
      
      
      // End combat for enemy
      WarUnit wU = getInCombatWhith();
      // result[1] holds the enemy's flags and damage and result[0] this unit's. The enemy's part
      // is applied first, using the old position read here, because its combatResult may move it
      // by retreat or destroy it.
      double oldx = wU.getX();
      double oldy = wU.getY();
      wU.resetUpdatedActions();
      wU.resetUpdatedProperties();
      wU.combatResult(result[1], getX(), getY());               
      // A destroyed enemy is removed from the unit manager and visibility filter at its old
      // position. For a surviving one, the action processor checks its changed position,
      // properties and action block list.
      if(wU.isDestroyed()) {
         ReferenceHolder.getUnitManager().deleteUnit(wU, oldx, oldy);
         ReferenceHolder.getVisibilityFilter().deleteUnit(wU, oldx, oldy);
      }
      else {
         ReferenceHolder.getActionProcessor().publicCheckChangedPosition(oldx, oldy, wU);
         ReferenceHolder.getActionProcessor().publicCheckChangedProperties(wU);
         ReferenceHolder.getActionProcessor().publicCheckActionBlocklist(wU);
      }      
      
      
      // Mark advance if enemy retreated or was destroyed
      if(((result[1] & Def.RETREAT) == Def.RETREAT) || getInCombatWhith().isDestroyed()) {
         // ADVANCE is added only to this unit's result. enemyX and enemyY were read before the
         // enemy moved, so the advance goes to where the enemy stood. getInCombatWhith still
         // returns the enemy above, because this unit's own link is cleared only in the
         // combatResult call below.
         result[0] |= Def.ADVANCE;
      }
      
      // Reset combat status and damage this unit
      combatResult(result[0], enemyX, enemyY);
      
   }
   
   /**
    * Applies a result computed elsewhere; combatResult also clears this unit's combat links.
    */
   public void combatEnded(int result, double enemyX, double enemyY) {      
      
      combatResult(result, enemyX, enemyY);
      
   }
   
   /**
    * The bits under RESULT_MASK are damage and the rest are flags. Damage is split evenly over
    * this unit and its supporters, and this unit also keeps the remainder. For example, damage 10
    * with two supporters gives each supporter 10 / 3 = 3 and this unit 10 % 3 + 3 = 4.
    */
   public void combatResult(int result, double enemyX, double enemyY) {
      
      int damage = (result & Def.RESULT_MASK);
      
      if(!brothersInArms.isEmpty()) {
         
         int damageShare = damage / (brothersInArms.size()+1);
         // Supporters share elimination and retreat with this unit but never advance. Each
         // supporter recurses into its own combatResult, which spreads its share over its own
         // supporters.
         int subResult = ((result & ~Def.RESULT_MASK) & ~Def.ADVANCE) + damageShare;
         
         Enumeration e = brothersInArms.elements();
         
         
         
         while(e.hasMoreElements()) {
            WarUnit wU = (WarUnit)e.nextElement();
            // Old positions are read before the result is applied, for the same reason as in
            // combatEnded.
            double oldX = wU.getX();
            double oldY = wU.getY();
            wU.resetUpdatedActions();
            wU.resetUpdatedProperties();
            wU.combatResult(subResult, enemyX, enemyY);
            if(wU.isDestroyed()) {
               ReferenceHolder.getUnitManager().deleteUnit(wU, oldX, oldY);
               ReferenceHolder.getVisibilityFilter().deleteUnit(wU, oldX, oldY);
            }
            else {
               ReferenceHolder.getActionProcessor().publicCheckChangedPosition(oldX, oldY, wU);
               ReferenceHolder.getActionProcessor().publicCheckChangedProperties(wU);
               ReferenceHolder.getActionProcessor().publicCheckActionBlocklist(wU);
            }
         }
         
         damage = damage%(brothersInArms.size()+1)+damageShare;
         // Clearing dissolves the group, so the next fight starts with no supporters.
         brothersInArms.clear();
      }
      
      
      boolean eliminated = (result & Def.ELIMINATED) == Def.ELIMINATED;
      boolean retreat    = (result & Def.RETREAT) == Def.RETREAT;
      boolean advance    = (result & Def.ADVANCE) == Def.ADVANCE;
      
      // Links and combat flags are reset before any move, so the retreat or advance setPosition
      // runs on a unit already out of combat.
      setInCombatWhith(null);
      setSupports(null);
      setAttacking(false);
      setUnderAttack(false);
      
      // Elimination removes all remaining health, so decreaseHealth marks the unit destroyed, and
      // retreat and advance do not apply.
      if(eliminated) decreaseHealth(getHealth());
      else  {
         // Retreat and advance happen before the damage is taken, so a unit that this damage
         // destroys still moves first.
         if(retreat && !isDestroyed()) {
            retreatAfterCombat(enemyX, enemyY);
         }
         if(advance && !isDestroyed()) {
            advanceAfterCombat(enemyX, enemyY);
         }
         decreaseHealth(damage);
      }
      
      updateStatus();
      
   }
   
   /**
    * Angles come from atan2(dx, dy), measured from the +y axis toward +x, and are normalised to
    * 0..2π. This matches the sin for x and cos for y used when stepping below.
    */
   public void retreatAfterCombat(double enemyX, double enemyY) {
      
      double curX = getX();
      double curY = getY();
      
      double baseX = Def.getRetreatBase(getForce())[0];
      double baseY = Def.getRetreatBase(getForce())[1];
      
      double dxBase = baseX-curX;
      double dyBase = baseY-curY;
      
      double dxEnemy = enemyX-curX;
      double dyEnemy = enemyY-curY;
      
      double angleToBase = Math.atan2(dxBase,dyBase);
      double angleToEnemy = Math.atan2(dxEnemy,dyEnemy);
      
      if(angleToBase < 0) angleToBase += 2*Math.PI;
      if(angleToEnemy < 0) angleToEnemy += 2*Math.PI;
      
      double angleDistance = angleToBase - angleToEnemy;
      
      double retreatAngle;
      
      // When the base lies more than a quarter turn from the enemy's direction, the unit retreats
      // straight toward the base.
      if(((angleDistance > Math.PI/2) && (angleDistance < 3*Math.PI/2)) || ((angleDistance < - Math.PI/2) && (angleDistance > -3*Math.PI/2))) {
         retreatAngle = angleToBase;
      }
      
      else {
         // Otherwise the angle is set a quarter turn away from the enemy, on the base's side. Base
         // at π/4 and enemy at 0 give angleDistance π/4 and a retreat angle of π/2. Base at 0 and
         // enemy at π/4 give -π/4 and a retreat angle of -π/4, the enemy's angle minus π/2.
         if(angleDistance > 0)
            retreatAngle = angleToBase + (Math.PI/2-angleDistance);
         else
            retreatAngle = angleToBase - (Math.PI/2+angleDistance);
      }
      
      // Search for a retreat path
      // TODO Need to search for a better retreat pat if possible
      double retreatDistance = 2*Def.getAttackRadius();
      int intX, intY;
      int automatonState;
      
      // Starts at twice the attack radius and steps back one unit at a time until it finds a valid
      // map cell that is not sea.
      while(retreatDistance > 0) {
         intX = (int)(getX()+retreatDistance*Math.sin(retreatAngle));
         intY = (int)(getY()+retreatDistance*Math.cos(retreatAngle));
         if(ReferenceHolder.getAutomatonMap().areValidCoordinates(intX, intY) && !isOutsideMap(x, y)) {
            automatonState = ReferenceHolder.getAutomatonMap().getAutomaton(intX, intY).getState();
            if(automatonState != Def.SEA) break;
         }
         retreatDistance--;
      }
      
      // TODO stay close to base if no valid spot was found
      if(retreatDistance < 0) retreatDistance = 0;
      
      // If no cell qualifies, the loop leaves retreatDistance at zero or below, the clamp makes it
      // zero, and the unit stays where it is. autoAttack is false, so a retreat never starts a new
      // fight.
      setPosition(getX()+retreatDistance*Math.sin(retreatAngle),getY()+retreatDistance*Math.cos(retreatAngle), false);
      
   }
   
   /**
    * Valid coordinates satisfy 0 ≤ x < width and 0 ≤ y < height of the automaton map.
    */
   public boolean isOutsideMap(double x, double y) {
      
      AutomatonMap map = ReferenceHolder.getAutomatonMap();
      
      double maxX = map.getWidth();
      if((x < 0) || (x >= maxX))
         return true;
      else {
         double maxY = map.getHeight();
         if((y < 0) || (y >= maxY))
            return true;
         else
            return false;
      }
      
   }
   
   /**
    * Moves onto the enemy's pre-combat position passed from combatEnded, without an auto-attack.
    */
   public void advanceAfterCombat(double enemyX, double enemyY) {
      
      setPosition(enemyX, enemyY, false);
      
   }
   
   /**
    * Adds this unit's attack factor to each supporter's full attack value, recursing through their
    * supporters. Each unit's part is truncated after its own disturbed factor is applied, so
    * factor 5 with a disturbed factor of 0.5 adds 2.
    */
   public int getAttackValue() {
      
      int value = 0;
      
      if(!brothersInArms.isEmpty()) {
         Enumeration e = brothersInArms.elements();
         while(e.hasMoreElements()) {
            WarUnit wU = (WarUnit)e.nextElement();
            value += wU.getAttackValue();
         }
      }

      // If disturbed 
      double disturbedFactor;
      if(isDisturbed()) disturbedFactor = Def.getDisturbedPerformanceFactor();
      else disturbedFactor = 1.0;
      
      value += (int)(getAttackFactor()*disturbedFactor);
      
      return value;
      
   }
   
   /**
    * Built like getAttackValue, but each unit's defence factor is also scaled by the terrain
    * protection of its own groundState. Factor 4, terrain 1.5 and not disturbed give 6.
    */
   public int getDefenceValue() {
      
      int value = 0;
      
      if(!brothersInArms.isEmpty()) {
         Enumeration e = brothersInArms.elements();
         while(e.hasMoreElements()) {
            WarUnit wU = (WarUnit)e.nextElement();
            value += wU.getDefenceValue();
         }
      }
      
      // If disturbed factor 
      double disturbedFactor;
      if(isDisturbed()) disturbedFactor = Def.getDisturbedPerformanceFactor();
      else disturbedFactor = 1.0;
      
      // Terrain factor
      double terrainFactor = Def.getTerrainAttackProtectionFactor(groundState);
      
      value += (int)(getDefenceFactor() *terrainFactor*disturbedFactor);
      
      return value;
      
   }
   
   /**
    * Resets combat values, defence and attack for all units in combat
    * from this unit.
    */
   public void resetCombatants() {
      
      // Supporters are reset recursively before the list is cleared, so the whole group leaves
      // combat and each refreshes its status text.
      if(!brothersInArms.isEmpty()) {
         Enumeration e = brothersInArms.elements();
         while(e.hasMoreElements()) {
            WarUnit wU = (WarUnit)e.nextElement();
            wU.resetCombatants();
         }
         
         brothersInArms.clear();   
      }
      
      setInCombatWhith(null);
      setSupports(null);
      setAttacking(false);
      setUnderAttack(false);
      
      updateStatus();
      
   }
   
   /**
    * A unit in either role counts as in combat, which is how initUnderAttack refuses a second
    * opponent.
    */
   public boolean isInCombat() {
      return attacking || underAttack;
   }

   public WarUnit getInCombatWhith() {
      return inCombatWhith;
   }
   
   public void setInCombatWhith(WarUnit u) {
      inCombatWhith = u;
   }
   
   public int getAttackFactor() {
      return getIntProperty(Def.getAttackPropertyString());
   }
   
   public void setAttackFactor(int n) {
      setProperty(Def.getAttackPropertyString(), n);
   }
   
   /**
    * Floors at 0: an attack factor of 3 reduced by 5 becomes 0.
    */
   public int decreaseAttackFactor(int n) {
      
      int oldAttackFactor = getAttackFactor();
      int newAttackFactor = oldAttackFactor - n;
      
      if(newAttackFactor < 1) {
         newAttackFactor = 0;
      }
      
      // Set the new attack factor
      setAttackFactor(newAttackFactor);
      return newAttackFactor;
      
   }
   
   public int getDefenceFactor() {
      return getIntProperty(Def.getDefencePropertyString());
   }
   
   public void setDefenceFactor(int n) {
      setProperty(Def.getDefencePropertyString(), n);
   }
   
   /**
    * Unlike attack and indirect fire, defence floors at 1, so a unit keeps a defence of at least
    * 1; 4 reduced by 7 gives 1.
    */
   public int decreaseDefenceFactor(int n) {
      
      int oldDefenceFactor = getDefenceFactor();
      int newDefenceFactor = oldDefenceFactor - n; 
      
      if(newDefenceFactor < 1) {
         newDefenceFactor = 1;
      }
      
      // Set the new defence factor
      setDefenceFactor(newDefenceFactor);
      return newDefenceFactor;
      
   }
   
   public int getIndirectFireFactor() {
      return getIntProperty(Def.getIndirectFirePropertyString());
   }
   
   public void setIndirectFireFactor(int n) {
      setProperty(Def.getIndirectFirePropertyString(), n);
   }
   
   /**
    * Floors at 0, like the attack factor.
    */
   public int decreaseIndirectFireFactor(int n) {
      
      int oldIndirectFireFactor = getIndirectFireFactor();
      int newIndirectFireFactor = oldIndirectFireFactor - n; 
      
      if(newIndirectFireFactor < 1) {
         newIndirectFireFactor = 0;
      }
      
      // Set the new indirect fire factor
      setIndirectFireFactor(newIndirectFireFactor);
      return newIndirectFireFactor;
      
   }
   
   // TODO might be made obsellete with FiringIndirectFireAction
   public void releaseFiringIndirect() {
      // Clears the firing flag and refreshes the status text in one call.
      setFiringIndirect(false);
      
      updateStatus();      
   }
   
   
   
   
   
   
   public int getHealth() {
      return getIntProperty(Def.getHealthPropertyString());
   }
   
   public void setHealth(int n) {
      setProperty(Def.getHealthPropertyString(), n);
   }
   
   /**
    * Lowers health by n and, for positive n, lowers attack, defence and indirect fire by the same
    * n. Health below 1 marks the unit destroyed and stores 0. For example, health 5 and n 7 give
    * 0, attack 3 becomes 0 and defence 4 becomes 1. Replaying the logged n repeats the whole call,
    * destruction included.
    */
   public int decreaseHealth(int n) {
      
      int oldHealth = getHealth();
      int newHealth = oldHealth - n; 
      
      if(newHealth < 1) {
         markAsDestroyed();
         newHealth = 0;
      }
      
      // Set the new helath level
      setHealth(newHealth);
      
      // A zero or negative n changes health only and leaves the three factors as they are.
      if(n > 0) {
         decreaseAttackFactor(n);
         decreaseDefenceFactor(n);
         decreaseIndirectFireFactor(n);
      }
      
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Integer(n)};
         saveReplayData(DECREASE_HEALTH, parameters);
      }
      
      return newHealth;
      
   }   

   // Methodes to set booleans
   public void setFiringIndirect(boolean b) {
      this.firingIndirect = b;
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Boolean(b)};
         saveReplayData(SET_FIRING_INDIRECT, parameters);
      }
   }
   
   public void setUnderIndirectFire(boolean b) {
      this.underIndirectFire = b;
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Boolean(b)};
         saveReplayData(SET_UNDER_INDIRECT_FIRE, parameters);
      }
   }
   
   /**
    * Set to true by underIndirectFireCompleted and to false by resetDisturbed. While set, attack,
    * defence and movement speed use Def's disturbed factor.
    */
   public void setDisturbed(boolean b) {
      this.disturbed = b;
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Boolean(b)};
         saveReplayData(SET_DISTURNED, parameters);
      }
   }
   
   public void setMarching(boolean b) {
      this.marching = b;
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Boolean(b)};
         saveReplayData(SET_MARCHING, parameters);
      }
   }
   
   public void setAdvancing(boolean b) {
      this.advancing = b;
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Boolean(b)};
         saveReplayData(SET_ADVANCING, parameters);
      }
   }
   
   public void setReloading(boolean b) {
      this.reloading = b;
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Boolean(b)};
         saveReplayData(SET_RELOADING, parameters);
      }
   }
   
   // Getters of booleans
   public boolean isDisturbed()          {return disturbed;}
   public boolean isMarching()           {return marching;}
   public boolean isAdvancing()    {return advancing;}
   public boolean isUnderIndirectFire()  {return underIndirectFire;}
   public boolean isFiringIndirect()     {return firingIndirect;}
   public boolean isAttacking()          {return attacking;}
   public boolean isUnderAttack()        {return underAttack;}
   public boolean isReloading()          {return reloading;}

   /**
    * Rewrites the status property from the eight flags. It is a single space when none is set;
    * otherwise each set flag adds a label and a space, in a fixed order. The logged Boolean is
    * ignored by playReplayData, which only reruns this method.
    */
   public void updateStatus() {
      
      if(!underAttack && !underIndirectFire && !attacking && !firingIndirect && !disturbed && !marching && !advancing && !reloading) {
         setProperty(Def.getStatusPropertyString(), " ");
      }
      
      else {
         
         String statusString =                           
            (disturbed ?       "Störd "             : "")
            + (attacking ?      "Attackerar ":"")
            + (reloading?       "Laddar ":"")
            + (underAttack?     "Under attack " : "")
            + (firingIndirect ? "Skjuter indirekt " : "")
            + (underIndirectFire ? "Beskjuts indirekt ":"")
            + (marching ? "March " : "")   
            + (advancing ? "Framrycker ":"");
         
         
         setProperty(Def.getStatusPropertyString(), statusString);
         
      }
      if(!ReferenceHolder.inReplayMode()) {
         Object[] parameters = {new Boolean(true)};
         saveReplayData(UPDATE_STATUS, parameters);
      }
   }
   
   
   /**
    * Compared in the auto-attack scan and used to choose the retreat base.
    */
   public int getForce() {
      return force;
   }
   
   public void setForce(int force) {
      this.force = force;
   }
   
   public double getReloadExtendTime() {
      return Def.getReloadExtendTime(this);
   }
   
   public double getIndirectFireExtendTime() {
      return Def.getIndirectFireExtendTime(this);
   }
   
   public int getIndirectFireDispersion() {
      return Def.getIndirectFireDispersion(this);
   }
   
   /**
    * Adds factor to the running total for the current bombardment. Only a hit arriving while the
    * unit is not under indirect fire warns the owner and schedules the delay action. Later hits
    * before completion just add to the total, so the combined factor is resolved once.
    */
   public void underIndirectFire(int factor) {
      
      boolean startOfFire = false;
      
      if(!underIndirectFire) {
         
         startOfFire = true;
         
         sendUnitMessage(Def.getIndirectFireWarningString());
         
         if(!isAttacking() && !isUnderAttack()) {
            
         }
      }
      underIndirectFireFactor += factor;
      
      setUnderIndirectFire(true);
      
      updateStatus();
      
      if(startOfFire) {       
         new UnderIndirectFireDelayAction(getHandle(), Def.getTimeToShowIndirectFire());
      }
      
   }
   
   /**
    * Protection level times terrain protection is truncated; for example, protection 3 on terrain
    * 0.5 gives 1. Def turns the total fire and that protection into damage bits and a disturbed
    * flag.
    */
   public void underIndirectFireCompleted() {
      
      int protectionFactor = Def.getProtection(getStringProperty(Def.getProtectionPropertyString()));
      
      // Ground state factor
      double terrainFactor = Def.getTerrainIndirectFireProtectionFactor(groundState);
      int indirectFireProtection = (int)(protectionFactor*terrainFactor);
      
      // Get result or the artillery fire
      int result = Def.getResultOfArtilleryFire(underIndirectFireFactor, indirectFireProtection);
      
      // Interpret result
      boolean disturbEffect = (result & Def.DISTURBED) == Def.DISTURBED;
      int damageResult = (result & Def.RESULT_MASK);
      
      // TODO Check this code, it somthing wrong with unit destroyal when indirect fire 
      decreaseHealth(damageResult);
      
      if(!isDestroyed() && disturbEffect) {
         setDisturbed(disturbEffect);
         
         // A fresh handle is stored before the delay action starts, so only the latest
         // DisturbedDelayAction can clear the flag through resetDisturbed. An earlier one still
         // pending finds a different handle and does nothing.
         int actionHandle = Action.getNewActionHandle();
         disturbedDelayActionHandle = actionHandle;
         
         DisturbedDelayAction dDA = new DisturbedDelayAction();
         dDA.initiate(actionHandle, getHandle(), getHandle(), Def.getDisturbedTime());
         ReferenceHolder.getActionProcessor().initiateAction(Def.getSystemRoleName(), dDA);
         
      }
      
      // Reset indirect fire factor
      underIndirectFireFactor = 0;
      
      // Resetting the total and the flag makes the next hit count as the start of a new
      // bombardment.
      setUnderIndirectFire(false);
      updateStatus();
            
   }

   // Remove disturbed if actiojn handle is right
   public void resetDisturbed(int actionHandle) {

      if(actionHandle == disturbedDelayActionHandle) {
         setDisturbed(false);
         updateStatus();
      }
   
   }   
   
   // Sea can't be entered
   public boolean cantMoveTo(int automatonState) {              
      
      // Only sea is blocked; every other automaton state can be entered.
      if(automatonState == Def.SEA)                               
         return true;
      else 
         return false;
      
   }                                                               
   
   /**
    * Adds the force name and health to the Unit description.
    */
   public String toString() {                                               
      StringBuffer aBuff = new StringBuffer();
      aBuff.append(super.toString());
      aBuff.append("\nForce         : "); aBuff.append(Def.getForceName(getForce()));
      aBuff.append("\nHealth        : "); aBuff.append(getHealth());
      return aBuff.toString();
   }                                                                        
   
   public void printWriteMe(PrintWriter out) {                              
      super.printWriteMe(out);
      out.println("Force         : "+Def.getForceName(getForce()));
      out.println("Health        : "+getHealth());
   }                                                                        
   
   // For replay
   public void saveReplayData(int method, Object[] parameters) {
      // Each record holds the game time as a double, the int 1, this unit's handle, the method id,
      // and the parameter array as one object. The stream is flushed per record. A write failure
      // is printed and play continues without that record.
      ObjectOutputStream replayLog = ReferenceHolder.getReplayLog();
      try {
         replayLog.writeDouble(ReferenceHolder.getClock().gameTimeNow());
         replayLog.writeInt(1);
         replayLog.writeInt(getHandle());
         replayLog.writeInt(method);
         replayLog.writeObject(parameters);
         replayLog.flush();
      } catch (Exception e) {
         e.printStackTrace();
      }   
   }
   
   /**
    * Method ids written into the replay log and matched in playReplayData. Changing a value makes
    * records written with the old value replay as a different call or fall to the default.
    */
   public final int SET_POSITION           =  1;
   public final int DECREASE_HEALTH        =  2;
   public final int SET_FIRING_INDIRECT    =  3;
   public final int SET_UNDER_INDIRECT_FIRE=  5;
   public final int SET_DISTURNED          =  6;
   public final int SET_MARCHING           =  7;
   public final int SET_ADVANCING    =  8;
   public final int SET_RELOADING          =  9;
   public final int UPDATE_STATUS          = 10;
   public final int SET_ATTACKING          = 11;
   public final int SET_UNDER_ATTACK       = 12;
   
   /**
    * Rebuilds one logged call from its id and unboxed parameters. Positions replay through the
    * two-argument setPosition, so replay never starts an auto-attack.
    */
   public void playReplayData(int method, Object[] parameters) {
      switch (method) {
         case SET_POSITION: {
            double x = ((Double)parameters[0]).doubleValue();
            double y = ((Double)parameters[1]).doubleValue();
            setPosition(x, y);
            break;
         }
         case DECREASE_HEALTH: {
            int n = ((Integer)parameters[0]).intValue();
            decreaseHealth(n);
            break;
         }
         case SET_FIRING_INDIRECT: {
            boolean b = ((Boolean)parameters[0]).booleanValue();
            setFiringIndirect(b);
            break;
         }
         case SET_UNDER_INDIRECT_FIRE: {
            boolean b = ((Boolean)parameters[0]).booleanValue();
            setUnderIndirectFire(b);
            break;
         }
         case SET_DISTURNED: {
            boolean b = ((Boolean)parameters[0]).booleanValue();
            setDisturbed(b);
            break;
         }
         case SET_MARCHING: {
            boolean b = ((Boolean)parameters[0]).booleanValue();
            setMarching(b);
            break;
         }
         case SET_ADVANCING: {
            boolean b = ((Boolean)parameters[0]).booleanValue();
            setAdvancing(b);
            break;
         }
         case SET_RELOADING: {
            boolean b = ((Boolean)parameters[0]).booleanValue();
            setReloading(b);
            break;
         }
         case UPDATE_STATUS: {
            updateStatus();
            break;
         }
         case SET_ATTACKING: {
            boolean b = ((Boolean)parameters[0]).booleanValue();
            setAttacking(b);
            break;
         }
         case SET_UNDER_ATTACK: {
            boolean b = ((Boolean)parameters[0]).booleanValue();
            setUnderAttack(b);
            break;
         }
         // Unknown ids are reported and skipped, and the replay continues.
         default: {
            System.out.println("WarUnit:playReplayData(int, Object[]) method "+method+" not handled!");
            break;
         }
      }
   }
      
}
