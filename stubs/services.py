# Stand-in for the backend services: keeps what it is sent, answers from it and prints each request.
import json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

kept = {}  # path -> bodies posted to it
devices = {}  # token -> installation


class Services(BaseHTTPRequestHandler):
    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        print(self.path, json.dumps(body), flush=True)
        kept.setdefault(self.path, []).append(body)
        answer = {'count': len(kept[self.path])}
        if self.path == '/push/devices':
            answer = devices[body['token']] = {'id': str(len(devices) + 1), 'token': body['token']}
        elif self.path == '/push/tokens' and body['oldToken'] in devices:
            answer = devices[body['newToken']] = dict(devices.pop(body['oldToken']), token=body['newToken'])
        data = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


HTTPServer(('127.0.0.1', int(sys.argv[1])), Services).serve_forever()
