package talderix.game.dke;

import talderix.server.core.ReferenceHolder;

/**
 * A class describing the different global constants used in the DKE game.
 * i.e. forces, terrain, combat tables, etc.
 *
 *
 */
public abstract class Def {

	/** 'Force field' value indetitying a undefined force */
	public static final int UNDEFINED_FORCE = -1;

	/** 'Force field' value indetitying no force */
	public static final int NO_FORCE = 0;

	/** 'Force field' value indetitying the 'blue' force */
	public static final int BLUE_FORCE = 1;

	/** 'Force field' value indetitying the 'red' force */
	public static final int RED_FORCE = 2;

	/**
	 * User-facing force names. getForceName returns NO_FORCE_NAME for every value other than
	 * BLUE_FORCE and RED_FORCE, UNDEFINED_FORCE included.
	 */
	public static final String BLUE_FORCE_NAME = "Blå";
	public static final String RED_FORCE_NAME = "Röd";
	public static final String NO_FORCE_NAME = "Ingen";

	public static final int SCORE_ADVANTAGE_TO_WIN = 30;

	/**
	 * Retreat points as {x, y} map coordinates. getRetreatBase hands out these same arrays, so a
	 * caller that writes into one changes it for every later caller.
	 */
	public static final int[] BLUE_RETREAT_BASE = {840, 410};
	public static final int[] RED_RETREAT_BASE = {131, 358};
	public static final int[] UNDEFINED_RETREAT_BASE = {500, 500};

	/**
	 * Used to convert between map units and meters. For example, INDIRECT_FIRE_MAX_RANGE 12000 /
	 * 150 = 80 units, and ATTACK_RADIUS 2000 / 150 ≈ 13.33 units.
	 */
	public static final int MAP_SCALE = 150; // 1 client = 150 meter
	public static final double STEP_LENGTH = 0.9; // An approx. distance each step.

	/** Name of the role for the system in the war game. */
	public static final String SYSTEM_ROLE_NAME = "";

	/** The maximum width of the 'begin' road part of the
	 * selected route for movement. */
	public static final int MAX_ROAD_WIDTH = 3;
	/**
	 * 10800 simulation seconds is 3 hours of game time.
	 */
	public static final double MAX_GAME_TIME = 10800; // Simulation seconds
	public static final String WINNER_IS_STRING = "Vinnare är ";

	/**
	 * The embedded newline splits the message over two lines.
	 */
	public static final String COFFEE_BREAK_STRING =
		"Dags för kaffe, klicka på 'OK' när din \n" +
		"motståndare åter har satt sig.";
		
	// Constants defining number table fields for different ground
	// states.

	/** Static map value for a sea location. */
	public static final int SEA = 0;

	/** Static map value for a clear land location. */
	public static final int CLEAR = 1;

	/** Static map value for a swamp location. */
	public static final int SWAMP = 2;

	/** Static map value for a flooded land location. */
	public static final int FLOODED = 3;

	/** Static map value for a hill location. */
	public static final int HILL = 4;

	/** Static map value for a river location. */
	public static final int RIVER = 5;

	/** Static map value for a wooden hill location. */
	public static final int WOODED = 7;

	/** Static map value for a forest location. */
	public static final int FOREST = 8;

	/** Static map value for a beach location. */
	public static final int BEACH = 9;

	/** Static map value for a railroad location. */
	public static final int RAILROAD = 10;

	/** Static map property (town) for a N.E. town location. */
	public static final int TOWN = 64;

	/** Static map property (village) for a N.E. village location. */
	public static final int VILLAGE = 65;

	/** Static map property value for a large road location.*/
	public static final int ROAD_LARGE = 70;

	/** Static map property value for a small road location.*/
	public static final int ROAD_SMALL = 71;

	/** Static map property value for a bridge location.*/
	public static final int BRIDGE = 75;

	/** Indicates that a unit is ubder indirect fire.
	This status is only used internally.*/
	public static final int UNDER_INDIRECT_FIRE = 50;

	/**
	 * Prefix that getUnitDestroyedWarningString puts before UNIT_DESTROYED_STRING.
	 */
	public static final String WARNING_STRING = "VARNING: ";
	public static final String DESTINATION_REACHED_STRING = "Slutpunkt nådd";



	public static final String CANT_MOVE_OUT_OF_MAP_STRING =
		"Kan inte flyttas utanför kartan!";
	public static final String CANT_MOVE_TO_WATER_STRING =
		"Kan inte gå till vatten!";
	public static final String MUST_START_ON_ROUTE_STRING =
		"Måste börja på en väg";
	public static final String MUST_END_ON_ROUTE_STRING =
		"Måste sluta på en väg";
	public static final String UNIT_DESTROYED_STRING =
		"Enheten eliminerad";

	public static final String MOVEMENT_PROPERTY_STRING = "Rörlighet";
	public static final String PROTECTION_PROPERTY_STRING = "Skyddsfaktor";
	public static final String HEALTH_PROPERTY_STRING = "Uthållighet";
	public static final String ATTACK_PROPERTY_STRING = "Anfall";
	public static final String DEFENCE_PROPERTY_STRING = "Försvar";
	public static final String INDIRECT_FIRE_PROPERTY_STRING = "Indirekt eld";
	public static final String STATUS_PROPERTY_STRING = "Status";

	public static final String LAST_VISITOR_CHANGED = "Last visitor changed";

	public static final String INDIRECT_FIRE_STRING = "Indirect fire";

	public static final String INDIRECT_FIRE_COMPLETED_STRING = "Indirect fire completed";

	public static final String INDIRECT_FIRE_WARNING_STRING = "VARNING: Beskjuts indirekt";

	public static final int INDIRECT_FIRE_DISPERSION = 5;

	/** This is the 'game time' the target unit is under
	 * 'indirect fire'.*/
	public static final double INDIRECT_FIRE_EXTEND_TIME = 60.0;

	/** The maximum distance to shoot indirect fire */
	public static final int INDIRECT_FIRE_MAX_RANGE = 12000;

	/** The minimum distance to shoot indirect fire */
	public static final int INDIRECT_FIRE_MIN_RANGE = 3000;
	
	public static final String INDIRECT_FIRE_OUT_OF_RANGE_STRING =
		"Målet ej inom täckningsområdet.";

	// The following constants are used to identify the results of
	// an un-direct-fire shoot or a defence agains a combat (movement
	// or attack).

	/** Game time to reload between indirect fire actions. */
	public static final double RELOAD_EXTEND_TIME = 120.0;

	/** Bitmask to get result from lower byte in a combat result. */
	public static final int RESULT_MASK = 7;

	/**
	 * Combat and artillery results are bit sets. DISTURBED (8), RETREAT (16), ELIMINATED (32) and
	 * ADVANCE (64) are flags, and RESULT_MASK (7) picks a count of 0..7 from the low three bits.
	 * For example, 18 is RETREAT with a count of 2, and 11 is DISTURBED with a count of 3.
	 */
	public static final double DISTURBED_TIME = 90.0;
	public static final int D = 8;
	public static final int DISTURBED = D;
	
	/** The performance factor (affects attack, defence, 
	 * offensive indirect, speed) when a unit is disturbed */
	public static final double DISTURBED_PERFORMANCE_FACTOR = 0.5;
	
	/**
	 * Indexed [dice][column]. The 12 rows are picked with equal chance, and the last two rows are
	 * all zero. The 8 columns are the fire/protection ratio 1..8; any higher ratio uses the last
	 * column. Every non-zero entry carries the DISTURBED bit.
	 */
	public static final int[][] ARTILLERY_RESULT_TABLE = new int[][]{
		{8, 9,  9,  10, 10, 10, 11, 11},
		{8, 8,  9,  9,  10, 10, 10, 10},
		{8, 8,  9,  9,  9,  10, 10, 10},
		{8, 8,  8,  9,  9,  9,  9,  10},
		{0, 8,  8,  8,  9,  9,  9,  9 },
		{0, 0,  8,  8,  9,  9,  9,  9 },
		{0, 0,  8,  8,  8,  9,  9,  9 },
		{0, 0,  0,  8,  8,  9,  9,  9 },
		{0, 0,  0,  0,  8,  8,  8,  9 },
		{0, 0,  0,  0,  0,  0,  8,  8 },
		{0, 0,  0,  0,  0,  0,  0,  0 },
		{0, 0,  0,  0,  0,  0,  0,  0 } };

	/** The maximum distance to participate in a combat */
	public static final int ATTACK_RADIUS = 2000;

	// Result definitions:
	/** Combat result: unit must make an Retreat movement. */
	public static final int R = 16;
	/**
	 * Also set in most entries of COMBAT_RESULT_TABLE, with a count added in the low bits
	 * (16..20).
	 */
	public static final int RETREAT = R;

	/** Combat result: unit is eliminated, removed from the
	 * game board. Only attacking unit may advance in this
	 * case.*/
	public static final int E = 32;

	/** Combat result: unit is eliminated, removed from the
	 * game board. Only attacking unit may advance in this
	 * case.*/
	public static final int ELIMINATED = E;
	
	/** Combat result: unit maust advance after retreat
	 * if ongoing retreat.*/
	public static final int ADVANCE = 64;

	/**
	 * Returned by getCombatExtendTime.
	 */
	public static final double COMBAT_EXTEND_TIME = 90.0;

	public static final String COMBAT_WARNING_STRING = "VARNING: Attackeras";

	public static final String ATTACK_OUT_OF_RANGE_STRING =
		"Målet utanför räckvidden.";
		
	public static final String TARGET_DESTROYED_STRING =
		"Målet eleminierat, avbryter.";

	public static final String ALLREADY_IN_COMBAT_STRING =
		"Strid pågår redan";
		
	public static final String CANT_ATTACK_THIS_UNIT_TYPE_STRING =
		"Denna enhet kan inte anfallas";

	// Rows come in pairs: the even row gives the first result,
	// the following odd row the second result.
	public static final int[][] COMBAT_RESULT_TABLE = new int[][]{
// 0:1   1:4   1:3   1:2   1:1    2:1    3:1    4:1    5:1    6:1    7:1    8:1    9:1    10:1   >10:1
	{2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
	{16, 16, 16, 16, 18, 18, 18, 19, 19, 20, 32, 32, 32, 32, 32},
	{17, 16, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
	{0, 0, 16, 1, 16, 17, 18, 18, 19, 19, 20, 20, 32, 32, 32},
	{17, 17, 17, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0},
	{0, 0, 0, 16, 1, 2, 16, 17, 18, 18, 19, 19, 20, 32, 32},
	{18, 17, 17, 16, 2, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0},
	{0, 0, 0, 0, 1, 1, 2, 17, 17, 18, 18, 18, 19, 32, 32},
	{18, 18, 17, 17, 1, 2, 1, 1, 1, 0, 1, 0, 0, 0, 0},
	{0, 0, 0, 0, 16, 1, 1, 2, 2, 17, 18, 18, 19, 32, 32},
	{19, 18, 18, 17, 0, 0, 2, 1, 1, 0, 0, 0, 0, 0, 0},
	{0, 0, 0, 0, 0, 16, 1, 1, 1, 16, 17, 18, 19, 20, 32},
	{19, 18, 18, 18, 16, 0, 0, 1, 2, 0, 0, 0, 0, 0, 0},
	{0, 0, 0, 0, 0, 0, 16, 16, 1, 16, 17, 17, 18, 19, 32},
	{32, 19, 18, 18, 16, 16, 0, 0, 0, 1, 1, 0, 0, 0, 0},
	{0, 0, 0, 0, 0, 0, 0, 16, 16, 2, 17, 17, 18, 18, 20},
	{32, 19, 18, 18, 17, 16, 16, 0, 0, 2, 0, 0, 0, 0, 0},
	{0, 0, 0, 0, 0, 0, 0, 0, 16, 1, 16, 16, 17, 18, 20},
	{32, 32, 18, 18, 17, 17, 16, 16, 0, 1, 0, 0, 0, 0, 0},
	{0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 16, 16, 17, 18, 19},
	{32, 32, 19, 18, 18, 17, 17, 16, 16, 16, 1, 1, 1, 1, 0},
	{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 16, 16, 16, 18, 19},
	{32, 32, 32, 18, 18, 18, 18, 16, 16, 0, 0, 1, 1, 1, 1},
	{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 17, 19} };

	/**
	 * Looked up by getProtection on the class letter. Any class other than "A", "B" or "C" gets
	 * DEF_PROTECT.
	 */
	public static final int A_PROTECT = 3;
	public static final int B_PROTECT = 2;
	public static final int C_PROTECT = 1;
	public static final int DEF_PROTECT = 1;

	// Indirect fire protection factor:

	/** Facator to multiply indirect fire protection with. */
	public static final double SEA_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double CLEAR_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double SWAMP_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double RIVER_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double WOODED_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double FOREST_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double BEACH_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double RAILROAD_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double TOWN_INDIRECT_FIRE_PROTECTION_FACTOR = 2;

	/** Facator to multiply indirect fire protection with. */
	public static final double VILLAGE_INDIRECT_FIRE_PROTECTION_FACTOR = 2;

	/** Facator to multiply indirect fire protection with. */
	public static final double ROAD_LARGE_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double ROAD_SMALL_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double BRIDGE_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

	/** Facator to multiply indirect fire protection with. */
	public static final double DEFAULT_INDIRECT_FIRE_PROTECTION_FACTOR = 1;


	/**
	 * Looked up by getSpeed on the class letter. Any other class gets DEF_SPEED.
	 */
	public static final int A_SPEED = 30;
	public static final int B_SPEED = 10;
	public static final int C_SPEED = 5;
	public static final int DEF_SPEED = 1;

	// Speed and attack protection factors. Here static
	// values is used.
	public static final double SEA_SPEED_DENOMINATOR = 3;
	/**
	 * Looked up by getTerrainSpeedDenominator. FLOODED, HILL and every unlisted ground state get
	 * DEFAULT_SPEED_DENOMINATOR. ROAD_LARGE is the only value below 1.
	 */
	public static final double CLEAR_SPEED_DENOMINATOR = 2;
	public static final double SWAMP_SPEED_DENOMINATOR = 3;
	public static final double RIVER_SPEED_DENOMINATOR = 4;
	public static final double WOODED_SPEED_DENOMINATOR = 3;
	public static final double FOREST_SPEED_DENOMINATOR = 4;
	public static final double BEACH_SPEED_DENOMINATOR = 2;
	public static final double RAILROAD_SPEED_DENOMINATOR = 1;
	public static final double TOWN_SPEED_DENOMINATOR = 1;
	public static final double VILLAGE_SPEED_DENOMINATOR = 1;
	public static final double ROAD_LARGE_SPEED_DENOMINATOR = 0.5;
	public static final double ROAD_SMALL_SPEED_DENOMINATOR = 1;
	public static final double BRIDGE_SPEED_DENOMINATOR = 1;
	public static final double DEFAULT_SPEED_DENOMINATOR = 1;

	/**
	 * Looked up by getTerrainAttackProtectionFactor. Only FOREST, TOWN and VILLAGE differ from
	 * 1.0.
	 */
	public static final double SEA_ATTACK_PROTECTION_FACTOR = 1.0;
	public static final double CLEAR_ATTACK_PROTECTION_FACTOR = 1.0;
	public static final double SWAMP_ATTACK_PROTECTION_FACTOR = 1.0;
	public static final double RIVER_ATTACK_PROTECTION_FACTOR = 1.0;
	public static final double WOODED_ATTACK_PROTECTION_FACTOR = 1.0;
	public static final double FOREST_ATTACK_PROTECTION_FACTOR = 2.0;
	public static final double BEACH_ATTACK_PROTECTION_FACTOR = 1.0;
	public static final double RAILROAD_ATTACK_PROTECTION_FACTOR = 1.0;
	public static final double TOWN_ATTACK_PROTECTION_FACTOR = 2.0;
	public static final double VILLAGE_ATTACK_PROTECTION_FACTOR = 2.0;
	public static final double ROAD_LARGE_ATTACK_PROTECTION_FACTOR = 1.0;
	public static final double ROAD_SMALL_ATTACK_PROTECTION_FACTOR = 1.0;
	public static final double BRIDGE_ATTACK_PROTECTION_FACTOR = 1.0;
	public static final double DEFAULT_ATTACK_PROTECTION_FACTOR = 1.0;


	/**
	 * Method for getting the game system role name
	 */
	public static String getSystemRoleName () {
		return SYSTEM_ROLE_NAME;
	}

	/**
	 * Any force value other than BLUE_FORCE or RED_FORCE maps to NO_FORCE_NAME.
	 */
	public static String getForceName(int force) {
		if (force == BLUE_FORCE) {
			return BLUE_FORCE_NAME;
		} else if (force == RED_FORCE) {
			return RED_FORCE_NAME;
		} else return NO_FORCE_NAME;
	}

	/**
	 * Any force value other than BLUE_FORCE or RED_FORCE gets UNDEFINED_RETREAT_BASE.
	 */
	public static int[] getRetreatBase(int force) {
		if (force == BLUE_FORCE) {
			return BLUE_RETREAT_BASE;
		} else if (force == RED_FORCE) {
			return RED_RETREAT_BASE;
		} else return UNDEFINED_RETREAT_BASE;
	}

	public static int getMaxRoadWidth() {
		return MAX_ROAD_WIDTH;
	}

	public static String getWinnerIsString () {
		return WINNER_IS_STRING;
	}

	public static String getCoffeeBreakMessage() {
		return COFFEE_BREAK_STRING;
	}

	public static String getWarningString() {
		return WARNING_STRING;
	}

	public static String getUnitDestroyedWarningString() {
		// The warning prefix is joined on each call, giving WARNING_STRING followed directly by
		// UNIT_DESTROYED_STRING.
		return getWarningString() + UNIT_DESTROYED_STRING;
	}

	public static String getDestinationReachedString() {
		return DESTINATION_REACHED_STRING;
	}

	public static String getCantMoveOutOfMapString() {
		return CANT_MOVE_OUT_OF_MAP_STRING;
	}

	public static String getCantMoveToWaterString() {
		return CANT_MOVE_TO_WATER_STRING;
	}

	public static String getMustStartOnRouteString() {
		return MUST_START_ON_ROUTE_STRING;
	}

	public static String getMustEndOnRouteString() {
		return MUST_END_ON_ROUTE_STRING;
	}

	public static String getMovementPropertyString() {
		return MOVEMENT_PROPERTY_STRING;
	}

	public static String getProtectionPropertyString() {
		return PROTECTION_PROPERTY_STRING;
	}

	public static String getHealthPropertyString() {
		return HEALTH_PROPERTY_STRING;
	}

	public static String getAttackPropertyString() {
		return ATTACK_PROPERTY_STRING;
	}

	public static String getDefencePropertyString() {
		return DEFENCE_PROPERTY_STRING;
	}

	public static String getIndirectFirePropertyString() {
		return INDIRECT_FIRE_PROPERTY_STRING;
	}

	public static String getStatusPropertyString() {
		return STATUS_PROPERTY_STRING;
	}
    
	public static String getLastVisitorChangedString() {
		return LAST_VISITOR_CHANGED;
	}

	/** The reload delay for indirect fire action. Now a constant 120 secs.
	 * Could depend on the unit.
	 */
	public static double getReloadExtendTime (WarUnit wu) {
		// The unit argument is ignored, so every unit gets RELOAD_EXTEND_TIME.
		return RELOAD_EXTEND_TIME;
	}

	/** The dispersion for indirect fire action. Now a constant 5
	 * Could depend on the unit and distance to target.
	 */
	public static int getIndirectFireDispersion (WarUnit wu) {
		return INDIRECT_FIRE_DISPERSION;
	}

	/** The extend-time for indirect fire action. Now a constant 60 secs.
	 * Could depend on the unit.
	 */
	public static double getIndirectFireExtendTime (WarUnit wu) {
		return INDIRECT_FIRE_EXTEND_TIME;
	}
	
	public static String getIndirectFireString () {
		return INDIRECT_FIRE_STRING;
	}

	public static String getIndirectFireCompletedString () {
		return INDIRECT_FIRE_COMPLETED_STRING;
	}
	
	public static String getIndirectFireWarningString () {
		return INDIRECT_FIRE_WARNING_STRING;
	}

	/** The minimum time (game time) to show indirect fire icon. Now a constant 60 secs.
	 * Could depend on the unit.*/
	public static double getTimeToShowIndirectFire () {
		// This literal is not tied to INDIRECT_FIRE_EXTEND_TIME. Changing that constant leaves
		// this value at 60.
		return 60.0d;
	}

	/** How long is a unit disturbed (game time). Now a constant 90 secs.
	 * Could depend on the unit.*/
	public static double getDisturbedTime () {
		return DISTURBED_TIME;
	}

	public static double getDisturbedPerformanceFactor () {
		return DISTURBED_PERFORMANCE_FACTOR;
	}
	
	public static String getIndirectFireOutOfRangeMessage () {
		return INDIRECT_FIRE_OUT_OF_RANGE_STRING;
	}

	public static double getIndirectFireMaxRadius () {
		// This is integer division done before widening to double, so any remainder is lost. 12000
		// / 150 = 80 exactly, but a value such as 12100 would still give 80.
		return INDIRECT_FIRE_MAX_RANGE / MAP_SCALE;
	}

	public static boolean isWhithinIndirectFireRange (double distance) {
		// The argument is in map units and is turned into meters. For example, 30 units is 4500 m,
		// which is within range.
		distance = distance*MAP_SCALE; // cartesian distance times MAP_SCALE
		// Both bounds are strict, so exactly 20 units (3000 m) or 80 units (12000 m) is out of
		// range. The 80 from getIndirectFireMaxRadius therefore lies just outside this check.
		if ( ( distance > INDIRECT_FIRE_MIN_RANGE ) &&
		( distance < INDIRECT_FIRE_MAX_RANGE ) ) {
			return true;
		} else return false;
	}

	/** Get result from artillery fire attack. */
	public static int getResultOfArtilleryFire (int fireFactor, int protectionFactor) {
		// Negative input ends the whole process with exit code 1. Nothing is returned to the
		// caller.
		if ( (fireFactor < 0 ) || (protectionFactor < 0 ) ) {
			ReferenceHolder.err.println("Error Def.getRedultOfArtilleryFire(int, int)");
			ReferenceHolder.err.println("fireFactor = " + fireFactor +
				"  protectionFactor = " + protectionFactor + "\n" +
				"Exits DKE");
			System.exit(1);
		}

		// Zero fire returns 0 before any division or table roll.
		if ( fireFactor == 0 ) return 0;

		// Protection factor limited to column count by setting
		// the protection to the column end - 1
		int factor;
		// Zero protection would divide by zero, so it is treated as the highest ratio, which is
		// the last column.
		if ( protectionFactor == 0 ) {
			// Set to index to last column
			factor = ARTILLERY_RESULT_TABLE[0].length;
		} else factor =  fireFactor / protectionFactor;

		// Integer division truncates the ratio. For example, fire 2 against protection 3 gives 0,
		// so no roll is made and 0 is returned. Fire 5 against protection 3 gives 1, which is
		// column 0.
		if ( factor == 0 ) return 0;
		// Ratios above the column count are capped. For example, fire 20 against protection 2
		// gives 10, which becomes 8.
		if ( factor > ARTILLERY_RESULT_TABLE[0].length ){
			factor = ARTILLERY_RESULT_TABLE[0].length;
		}
		// The ratio is 1-based and the column index is 0-based.
		factor--;
		// Math.random() is in [0, 1), so the row is 0..11 with equal chance.
		int dice = (int)(Math.random() * ARTILLERY_RESULT_TABLE.length);
		return ARTILLERY_RESULT_TABLE[dice][factor];
	}

	/** The extend-time for an (concelled) ongoing combat. Now a constant 90 secs.
	 * Could depend on the unit.*/
	public static double getCombatExtendTime () {
		return COMBAT_EXTEND_TIME;
	}

	public static String getCombatWarningString () {
		return COMBAT_WARNING_STRING;
	}

	public static String getAllreadyInCombatMessage () {
		return ALLREADY_IN_COMBAT_STRING;
	}

	public static String cantAttackThisUnitTypeMessage () {
		return CANT_ATTACK_THIS_UNIT_TYPE_STRING;
	}

	public static String getTargetDestroyedMessage () {
		return TARGET_DESTROYED_STRING;
	}

	public static double getAttackRadius () {
		return ( (double) ATTACK_RADIUS / MAP_SCALE );
	}

	public static String getAttackOutOfRangeMessage () {
		return ATTACK_OUT_OF_RANGE_STRING;
	}

	public static int[] getResutltOfCombat
						(int attackFactor, int defendFactor) {

		int[] result = new int[2];
		// With defendFactor 0 the odds become Infinity, or NaN when both factors are 0. Every
		// comparison below then fails, so column 14 is used. A negative attackFactor lands in
		// column 0.
		double odds = attackFactor * 1.0 / defendFactor;
		// get result field coordinates
		int dice = 2 * (int)(Math.random() * (COMBAT_RESULT_TABLE.length / 2) ); // Row index must be even.

		int column;
		// Each column starts 0.01 below its ratio. For example, 3 vs 2 = 1.5 falls in column 4
		// (1:1), and 2 vs 1 = 2.0 in column 5 (2:1).
		if ( odds < 0.24 ){
			column = 0;
		} else if ( odds < 0.32 ) {
			column = 1;
		} else if ( odds < 0.49 ) {
			column = 2;
		} else if ( odds < 0.99 ) {
			column = 3;
		} else if ( odds < 1.99 ) {
			column = 4;
		} else if ( odds < 2.99 ) {
			column = 5;
		} else if ( odds < 3.99 ) {
			column = 6;
		} else if ( odds < 4.99 ) {
			column = 7;
		} else if ( odds < 5.99 ) {
			column = 8;
		} else if ( odds < 6.99 ) {
			column = 9;
		} else if ( odds < 7.99 ) {
			column = 10;
		} else if ( odds < 8.99 ) {
			column = 11;
		} else if ( odds < 9.99 ) {
			column = 12;
		} else if ( odds < 10.99 ) {
			column = 13;
		} else column = 14;

		// The row is even (0, 2, ..., 22) because 24 rows / 2 = 12 pairs. That keeps dice + 1 at
		// most 23, and result[1] comes from the odd row paired with it.
		result[0] = COMBAT_RESULT_TABLE[dice][column];
		result[1] = COMBAT_RESULT_TABLE[dice + 1][column];
		return result;
	}

	/** Return the speed (in 'map coordinates') of a unitClass. */
	public static int getSpeed (String protectionClass) {
		// The comparison is case-sensitive and protectionClass must not be null. Any other class
		// letter gets DEF_SPEED.
		if (protectionClass.equals("A")) return A_SPEED;
		if (protectionClass.equals("B")) return B_SPEED;
		if (protectionClass.equals("C")) return C_SPEED;
		else return DEF_SPEED;
	}

	public static double getTerrainSpeedDenominator (int groundState) {

		// FLOODED and HILL share the default. Any ground state not listed here, including
		// UNDER_INDIRECT_FIRE, also gets DEFAULT_SPEED_DENOMINATOR.
		switch (groundState) {

			case SEA:
				return SEA_SPEED_DENOMINATOR;

			case CLEAR:
				return CLEAR_SPEED_DENOMINATOR;

			case SWAMP:
				return SWAMP_SPEED_DENOMINATOR;

			case FLOODED:
				return DEFAULT_SPEED_DENOMINATOR;

			case HILL:
				return DEFAULT_SPEED_DENOMINATOR;

			case RIVER:
				return RIVER_SPEED_DENOMINATOR;

			case WOODED:
				return WOODED_SPEED_DENOMINATOR;

			case FOREST:
				return FOREST_SPEED_DENOMINATOR;

			case BEACH:
				return BEACH_SPEED_DENOMINATOR;

			case RAILROAD:
				return RAILROAD_SPEED_DENOMINATOR;

			case ROAD_LARGE:
				return ROAD_LARGE_SPEED_DENOMINATOR;

			case ROAD_SMALL:
				return ROAD_SMALL_SPEED_DENOMINATOR;

			case TOWN:
				return TOWN_SPEED_DENOMINATOR;
                
			case VILLAGE:
				return VILLAGE_SPEED_DENOMINATOR;

			case BRIDGE:
				return BRIDGE_SPEED_DENOMINATOR;

			default:
				return DEFAULT_SPEED_DENOMINATOR;
		}
	}

	/** Return the protection factor for a unit class. The protection
	 * factors are used by attack actions. */
	public static int getProtection (String protectionClass) {
		// The comparison is case-sensitive and protectionClass must not be null. Any other class
		// letter gets DEF_PROTECT.
		if (protectionClass.equals("A")) return A_PROTECT;
		else if (protectionClass.equals("B")) return B_PROTECT;
		else if (protectionClass.equals("C")) return C_PROTECT;
		else return DEF_PROTECT;
	}

	/** indirect fire protection factor depends on terrain the unit is located on.*/
	public static double getTerrainIndirectFireProtectionFactor (int groundState) {

		// Only TOWN and VILLAGE give 2. Every other ground state, including unlisted ones, gives
		// 1.
		switch (groundState) {

			case SEA:
				return SEA_INDIRECT_FIRE_PROTECTION_FACTOR;

			case CLEAR:
				return CLEAR_INDIRECT_FIRE_PROTECTION_FACTOR;

			case SWAMP:
				return SWAMP_INDIRECT_FIRE_PROTECTION_FACTOR;

			case FLOODED:
				return DEFAULT_INDIRECT_FIRE_PROTECTION_FACTOR;

			case HILL:
				return DEFAULT_INDIRECT_FIRE_PROTECTION_FACTOR;

			case RIVER:
				return RIVER_INDIRECT_FIRE_PROTECTION_FACTOR;

			case WOODED:
				return WOODED_INDIRECT_FIRE_PROTECTION_FACTOR;

			case FOREST:
				return FOREST_INDIRECT_FIRE_PROTECTION_FACTOR;

			case BEACH:
				return BEACH_INDIRECT_FIRE_PROTECTION_FACTOR;

			case RAILROAD:
				return RAILROAD_INDIRECT_FIRE_PROTECTION_FACTOR;

			case TOWN:
				return TOWN_INDIRECT_FIRE_PROTECTION_FACTOR;

			case VILLAGE:
				return VILLAGE_INDIRECT_FIRE_PROTECTION_FACTOR;

			case ROAD_LARGE:
				return ROAD_LARGE_INDIRECT_FIRE_PROTECTION_FACTOR;

			case ROAD_SMALL:
				return ROAD_SMALL_INDIRECT_FIRE_PROTECTION_FACTOR;

			case BRIDGE:
				return BRIDGE_INDIRECT_FIRE_PROTECTION_FACTOR;

			default:
			return DEFAULT_INDIRECT_FIRE_PROTECTION_FACTOR;
		}
	}

	/** attack protection factor depends on terrain the unit is located on.*/
	public static double getTerrainAttackProtectionFactor (int groundState) {

		// FLOODED, HILL and any unlisted ground state fall back to
		// DEFAULT_ATTACK_PROTECTION_FACTOR.
		switch (groundState) {

			case SEA:
				return SEA_ATTACK_PROTECTION_FACTOR;

			case CLEAR:
				return CLEAR_ATTACK_PROTECTION_FACTOR;

			case SWAMP:
				return SWAMP_ATTACK_PROTECTION_FACTOR;

			case FLOODED:
				return DEFAULT_ATTACK_PROTECTION_FACTOR;

			case HILL:
				return DEFAULT_ATTACK_PROTECTION_FACTOR;

			case RIVER:
				return RIVER_ATTACK_PROTECTION_FACTOR;

			case WOODED:
				return WOODED_ATTACK_PROTECTION_FACTOR;

			case FOREST:
				return FOREST_ATTACK_PROTECTION_FACTOR;

			case BEACH:
				return BEACH_ATTACK_PROTECTION_FACTOR;

			case RAILROAD:
				return RAILROAD_ATTACK_PROTECTION_FACTOR;

			case TOWN:
				return TOWN_ATTACK_PROTECTION_FACTOR;

			case VILLAGE:
				return VILLAGE_ATTACK_PROTECTION_FACTOR;

			case ROAD_LARGE:
				return ROAD_LARGE_ATTACK_PROTECTION_FACTOR;

			case ROAD_SMALL:
				return ROAD_SMALL_ATTACK_PROTECTION_FACTOR;

			case BRIDGE:
				return BRIDGE_ATTACK_PROTECTION_FACTOR;

			default:
			return DEFAULT_ATTACK_PROTECTION_FACTOR;
		}
	}

}
