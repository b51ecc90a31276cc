package standin;

/** Tags of the app's member screens; see StandInServer. */
class Member {

	static void register(final StandInServer server) {
	}

}
