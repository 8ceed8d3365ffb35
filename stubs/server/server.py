#!/usr/bin/env python3
"""Stand-in for the app's own server (the host the app reaches as "https://" + BaseApi.baseHost,
set on this machine by the system property prisaria.host, e.g. -Dprisaria.host=127.0.0.1:8443).

This file is the server itself: it reads each request (GET, POST, PUT, DELETE; query, form, JSON and multipart
bodies, the session cookie), finds the calling user by the token or session it issued, and hands the request to the
route that matches its method and path. The routes live in routes/*.py, one file a job, each registering its calls
with @route; they answer from the JSON files in data/, in the shapes the app's beans read. What the app writes is
kept in memory for the server's run (the files stay as they are).

Usage: python3 server.py [https_port [http_port]]   (defaults 8443 and 8080)
HTTPS uses localhost.pem (a certificate for 127.0.0.1/localhost; the JVM trusts it through
-Djavax.net.ssl.trustStore=stubs/server/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit).
The plain HTTP port also answers as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080),
for the calls the code makes to its fixed http:// addresses (the country lookup).
Tests, and only they, may change the served data with POST /test/data/<file> (see test_data).
"""
import copy
import glob
import importlib
import json
import os
import re
import secrets
import ssl
import sys
import threading
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

sys.modules.setdefault('server', sys.modules[__name__])  # route modules import this module as "server"
HERE = os.path.dirname(os.path.abspath(__file__))
STORES = {'prisaria/3.0': 'prisaria', 'retail/4.0': 'retail', 'library/3.0': 'library'}
ROUTES = []
LOCK = threading.RLock()  # held while a route runs: the data is one in-memory state
_DATA = {}
SESSIONS = {}  # session cookie -> the user's account


def route(method, pattern):
    """Registers a route for a method (GET, POST, PUT, DELETE, or * for any) and a full-match path pattern."""
    def register(function):
        ROUTES.append((method, re.compile(pattern), function))
        return function
    return register


def load(name):
    """The served data of data/<name>, as this run holds it (writes to it are kept until the server stops)."""
    with LOCK:
        if name not in _DATA:
            with open(os.path.join(HERE, 'data', name), encoding='utf-8') as f:
                _DATA[name] = json.load(f)
        return _DATA[name]


def page(items, query, offset_default=30):
    """One page of a list: start and offset from the query."""
    start = int(query.get('start') or 0)
    return items[start:start + int(query.get('offset') or offset_default)]


def platform_of(user_agent):
    # NetConnector.userAgent sends "... os/android-<release> ..."
    m = re.search(r'\bos/([a-z]+)', user_agent or '')
    return m.group(1) if m else 'android'


def books_of(store, channel_id=None, category_id=None):
    books = [b for b in load('books.json') if b['store'] == store]
    if channel_id and channel_id != '1':  # channel 1 is the default channel, all books
        books = [b for b in books if b['channelId'] == channel_id]
    if category_id:
        books = [b for b in books if category_id in b['categoryPath']]
    return books


def book_by_id(book_id):
    return next((b for b in load('books.json') if b['id'] == str(book_id)), None)


def book_detail(b):
    """A book as QueryResultDetail reads it; covers are left empty (this server has no images)."""
    return {'productId': b['id'], 'title': b['title'], 'author': b['author'], 'publisher': b['publisher'],
            'type': b['type'], 'price': b['price'], 'paperPrice': b['paperPrice'], 'channelId': b['channelId'],
            'categoryId': b['categoryPath'][-1] if b['categoryPath'] else '', 'categoryFamily': b['categoryPath'],
            'magazineSeries': b['series'], 'porn': b['porn'], 'coverImageUrl': '', 'largeCoverImageUrl': ''}


def tag_categories(store, books):
    """TagCategory list: each category the books lie in, with how many of them lie in it."""
    names = {c['id']: c for c in load('categories.json')[store]}
    tags = []
    for cid, c in names.items():
        count = sum(1 for b in books if cid in b['categoryPath'])
        if count:
            path, node = [], c
            while node:
                path.insert(0, node)
                node = names.get(node['parent'])
            tags.append({'id': cid, 'name': c['name'], 'parent': int(c['parent']), 'count': count,
                         'path': '/'.join(n['id'] for n in path), 'chinesePath': '/'.join(n['name'] for n in path),
                         'leaf': not any(o['parent'] == cid for o in names.values())})
    return tags


def query_result(store, books, query):
    """QueryResultBean: one page (start, offset) of the books, the total, and the categories of the page."""
    shown = page(books, query)
    return {'count': str(len(shown)), 'total': str(len(books)), 'data': [book_detail(b) for b in shown],
            'tagCategory': tag_categories(store, shown)}


def live(entry, now):
    return entry.get('start', '') <= now and (not entry.get('end') or now < entry['end'])


class Request:
    """One call: its method, path, query, body fields (form, JSON or multipart), files, headers and user."""

    def __init__(self, handler, method, url, body):
        self.handler, self.method, self.path = handler, method, url.path
        self.headers = handler.headers
        self.client_address = handler.client_address
        self.query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        self.body, self.json, self.files, self.form = body, None, {}, {}
        kind = self.headers.get('Content-Type', '')
        if body and 'json' in kind:
            self.json = json.loads(body.decode('utf-8'))
            if isinstance(self.json, dict):
                self.form = {k: v if isinstance(v, str) else json.dumps(v) for k, v in self.json.items()}
        elif body and 'multipart/' in kind:
            # the compat32 parser: the HTTP policy refuses some boundaries the app sends (*****)
            message = BytesParser().parsebytes(b'Content-Type: ' + kind.encode() + b'\r\n\r\n' + body)
            for part in (message.get_payload() if message.is_multipart() else []):
                name = part.get_param('name', header='content-disposition')
                data = part.get_payload(decode=True) or b''
                if part.get_filename():
                    self.files[name] = (part.get_filename(), data)
                else:
                    self.form[name] = data.decode('utf-8', 'replace')
        elif body:
            self.form = {k: v[0] for k, v in parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True).items()}
        # NetConnector sends the session quoted ("v") beside the JVM's own unquoted copy
        cookies = {k: v.strip('"') for k, v in (c.strip().split('=', 1) for c in self.headers.get('Cookie', '').split(';') if '=' in c)}
        self.session = cookies.get('JSESSIONID')
        self.set_cookie = None

    def arg(self, name, default=None):
        """A parameter from the query or the body."""
        return self.query.get(name, self.form.get(name, default))

    @property
    def user(self):
        """The user of the token the call carries (query, body or header), else of its session cookie; or None."""
        token = self.arg('token') or self.headers.get('token')
        users = load('users.json')
        if token:
            return next((u for u in users if u.get('token') == token), None)
        account = SESSIONS.get(self.session)
        return next((u for u in users if u.get('account') == account), None) if account else None

    def start_session(self, user):
        """Starts a session for the user: the reply sets its cookie."""
        self.session = secrets.token_hex(16)
        SESSIONS[self.session] = user['account']
        self.set_cookie = 'JSESSIONID=' + self.session + '; Path=/'


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def do_GET(self):
        self.dispatch('GET')

    def do_POST(self):
        self.dispatch('POST')

    def do_PUT(self):
        self.dispatch('PUT')

    def do_DELETE(self):
        self.dispatch('DELETE')

    def dispatch(self, method):
        url = urlsplit(self.path)  # a proxy request carries the whole URL
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        request = Request(self, method, url, body)
        for allowed, pattern, function in ROUTES:
            m = pattern.fullmatch(url.path)
            if m and allowed in (method, '*'):
                with LOCK:
                    answer = function(request, *m.groups())
                return self.reply(*answer[:3], cookie=request.set_cookie, headers=answer[3] if len(answer) > 3 else None)
        self.reply(404, {'error': 'no such call: ' + method + ' ' + url.path})

    def reply(self, status, body, content_type='application/json; charset=utf-8', cookie=None, headers=None):
        if isinstance(body, bytes):
            data = body
        else:
            data = (body if isinstance(body, str) else json.dumps(body, ensure_ascii=False, separators=(',', ':'))).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        if cookie:
            self.send_header('Set-Cookie', cookie)
        for name, value in (headers or {}).items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(data)


@route('POST', r'/test/data/(.+)')
def test_data(request, name):
    """For tests only (the app calls no /test/ path): merges the JSON body into data/<name>'s record whose "match"
    fields are equal (a list file), or into the file's object; a test gives its user a balance or a purchase so."""
    data, change = load(name), request.json
    if isinstance(data, list):
        records = [r for r in data if all(r.get(k) == v for k, v in change['match'].items())]
        if not records:
            records = [copy.deepcopy(change['match'])]
            data.extend(records)
        for record in records:
            record.update(change['set'])
    else:
        data.update(change['set'])
    return 200, {'changed': len(records) if isinstance(data, list) else 1}


def main():
    for path in sorted(glob.glob(os.path.join(HERE, 'routes', '*.py'))):
        importlib.import_module('routes.' + os.path.basename(path)[:-3])
    https_port = int(sys.argv[1]) if len(sys.argv) > 1 else 8443
    http_port = int(sys.argv[2]) if len(sys.argv) > 2 else 8080
    secure = ThreadingHTTPServer(('127.0.0.1', https_port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, 'localhost.pem'))
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    plain = ThreadingHTTPServer(('127.0.0.1', http_port), Handler)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    print('serving https://127.0.0.1:%d and http://127.0.0.1:%d' % (https_port, http_port), file=sys.stderr, flush=True)
    secure.serve_forever()


if __name__ == '__main__':
    main()
