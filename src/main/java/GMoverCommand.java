/*
 * A command that, when run, sets the field canvas on the given MyCanvas to 3.
 */
import com.aldazo.mid.MyCommand;

/**
 * 切换游戏画面的命令
 * 
 */
class GMoverCommand implements MyCommand {
	private MyCanvas game;

	GMoverCommand(MyCanvas game) {
		this.game = game;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldazo.mid.MyCommand#command()
	 */
	public void command() {
		game.canvas = 3;
	}
}
