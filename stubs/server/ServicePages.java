package server;

/**
 * Part of the server stand-in: the pages of the home grid's services, sent as scripts (115/2)
 * the MIDlet runs with Protocol.handleCommands. Each service request (N/2) gets its service's
 * page, under the form id the home grid knows that service by; a page's Send key posts the
 * form's values back (115/2 blob [int serviceId][values…]) and gets a page saying what was
 * received; a link posts [int 0][text address] and gets the page for that address. Runs under
 * the server's lock.
 */
final class ServicePages {
    /**
     * Request id, form id and title of each service slot of the home grid (slots 3 to 14 but 6,
     * which asks for a newer version of the program).
     */
    private static final Object[][] SERVICES = {
        {5009, 123456789, "Games"}, {5018, 5000, "Huni"}, {5019, 6100, "Photos"},
        {5025, 8888186, "News"}, {5021, 7200, "Music"},
        {5028, 8888185, "Forum"}, {5026, 8888184, "Meet people"}, {5024, 8888187, "Shop"},
        {5027, 2011, "Top"}, {5020, 900017, "Events"}, {5029, 8888193, "Help"}};
    private final Server server;

    ServicePages(Server server) {
        this.server = server;
    }

    boolean handle(ClientConn c, int id, int service, Payload p) {
        if (service == 20 && id == 28) {
            // A service row of the contact list (type 5) opens the page of the service it names.
            server.send(c, 115, 2, page(server.nextForm++, p.readText()).end());
            return true;
        }
        if (service != 2) {
            return false;
        }
        if (id == 5017) {
            server.send(c, 115, 2, new Script().closeTop().end());
            return true;
        }
        if (id == 321) {
            server.send(c, 321, 2, "Vitalk 0.91 is available.", "http://www.example.com/vitalk.jad");
            return true;
        }
        for (Object[] s : SERVICES) {
            if (id == (Integer) s[0]) {
                server.send(c, 115, 2, page((Integer) s[1], (String) s[2]).end());
                return true;
            }
        }
        if (id == 115) {
            Payload blob = new Payload(p.readBytes());
            int form = blob.readInt();
            server.send(c, 115, 2, form == 0 ? linkPage(blob.readText()).end() : answer(form, blob).end());
            return true;
        }
        return false;
    }

    /**
     * A service's page: a line about it, a required name, a choice, its topics (an address
     * inside the service), a web link, and Send (posting the name and the choice). The Photos
     * page adds the album uploads, the Shop page a Buy key asking for an SMS.
     */
    private Script page(int form, String title) {
        Script page = new Script().closeTop().form(title, form, true);
        page.text(form, "Welcome to " + title + ".");
        page.input(form, "Name:", 1);
        page.choice(form, "Choose:", 2, new String[] {"Red", "Green", "Blue"});
        page.option(form, "Topics", new Script().post("vtp://" + form + "/topics"));
        page.option(form, "Web page", new Script().open("http://www.example.com/" + form));
        if (form == 123456789) {
            page.option(form, "Caro", new Script().packet(1106, 25));
            // The game lobby's modes: each line asks for its lobby (LobbyRelay).
            page.option(form, "Card room", new Script().packet(302, 39, 0, "cards"));
            page.option(form, "Arrange cards", new Script().packet(3602, 36, "arrange"));
            page.option(form, "Card game", new Script().packet(4502, 45, "hand"));
            page.option(form, "Board game", new Script().packet(4701, 47, "board"));
            page.option(form, "Poker", new Script().packet(4208, 42));
            page.option(form, "Card table", new Script().packet(402, 35, "", "1"));
        }
        if (form == 6100) {
            // Uploads to the user's album (FileRelay): a file the user picks, a snapshot.
            page.option(form, "Upload a photo", new Script().albumUpload("Photos"));
            page.option(form, "Take a photo", new Script().albumSnapshot("Photos"));
        }
        if (form == 8888187) {
            page.key(form, 0, "Buy", new Script().sms("VT BUY", server.smsNumber));
        }
        page.key(form, 1, "Send", new Script().submit(form, 1, 2));
        page.closeKey(form);
        return page;
    }

    /**
     * What a page's Send posted: the name (required; the program leaves it out when it is
     * empty, and then only the colour comes) and the colour picked.
     */
    private Script answer(int form, Payload values) {
        String name = values.remaining() > 4 ? values.readText() : null;
        int colour = values.readInt();
        int next = server.nextForm++;
        Script page = new Script().form("Sent", next, true);
        if (name != null) {
            page.text(next, "Thank you, " + name + ".");
        }
        page.text(next, "Colour " + (colour + 1) + ".");
        page.closeKey(next);
        return page;
    }

    /**
     * The page for an address inside the service: a topic list for ".../topics" (each topic is
     * an address of its own), else a line naming the address.
     */
    private Script linkPage(String address) {
        int next = server.nextForm++;
        Script page = new Script().form(address, next, true);
        if (address.endsWith("/topics")) {
            String base = address.substring(0, address.length() - "topics".length());
            page.list(next, "Topics", new String[] {"First topic", "Second topic"},
                    new Script[] {new Script().post(base + "1"), new Script().post(base + "2")});
        } else {
            page.text(next, "This is " + address + ".");
        }
        page.closeKey(next);
        return page;
    }
}
