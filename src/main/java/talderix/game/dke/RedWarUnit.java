package talderix.game.dke;

public class RedWarUnit extends WarUnit {
	public RedWarUnit () {
		// Force 2 marks this unit as red.
		setForce(2);
	}
}
