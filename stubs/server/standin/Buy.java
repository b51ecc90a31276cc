package standin;

/** Tags of the app's buy screens; see StandInServer. */
class Buy {

	static void register(final StandInServer server) {
	}

}
