/*
 * Stand-in for the CellWhere web service, which cannot be reached from here. The program reaches
 * it through the JVM's proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT) and it
 * answers the POST that CellWhereAlgorithm.loadFromCellWhere sends: one node per requested gene
 * symbol with the localization that localizations.tsv beside this file gives it for the
 * requested species (columns: taxonomy ID, gene symbol, CellWhere localization term), then the
 * edges section.
 *
 * From the project root: java stubs/cellwhere/CellWhereServer.java 8765
 */
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import com.sun.net.httpserver.HttpServer;

public class CellWhereServer {

	/**
	 * Starts the server on 127.0.0.1 at the port given as the first argument and returns.
	 */
	public static void main(String[] args) throws IOException {
		// "taxonomy ID<TAB>gene symbol" -> CellWhere localization term
		HashMap<String, String> table = new HashMap<String, String>();
		for (String line : Files.readAllLines(Paths.get("stubs/cellwhere/localizations.tsv"))) {
			String[] columns = line.split("\t");
			table.put(columns[0] + "\t" + columns[1], columns[2]);
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/process.php", exchange -> {
			// the form fields of the request
			HashMap<String, String> form = new HashMap<String, String>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] pair = field.split("=", 2);
				form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
						pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}

			// one node line per gene symbol: {"data":{"id":..., "name":..., "CellWhere localization":...,"href":...}}
			StringBuilder reply = new StringBuilder("{\"nodes\":[\n");
			String separator = "";
			for (String symbol : form.getOrDefault("ID_list", "").split("\\R")) {
				if (symbol.isEmpty()) {
					continue;
				}
				String term = table.getOrDefault(form.get("Species_ID") + "\t" + symbol, "");
				reply.append(separator).append("{\"data\":{\"id\":\"").append(symbol).append("\", \"name\":\"").append(symbol)
						.append("\", \"CellWhere localization\":\"").append(term)
						.append("\",\"href\":\"https://www.uniprot.org/uniprot/?query=").append(symbol).append("\"}}");
				separator = ",\n";
			}
			reply.append("\n],\n\"edges\":[]}\n");

			byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("CellWhere stand-in listening on 127.0.0.1:" + args[0]);
	}
}
