#!/usr/bin/env python3
"""Stand-in for the app's own server (the host the app reaches as "https://" + BaseApi.baseHost,
set on this machine by the system property prisaria.host, e.g. -Dprisaria.host=127.0.0.1:8443).

It answers the calls the launcher makes (LauncherActivity, LauncherCheckRunnable, LauncherStepTask,
StartupTask2, BookDownloader, NetConnector): supported version, server time, shopping guides,
channels, categories, digest categories, new books, magazine series, the user's last permission, the renewal of the
user's access token, the IP location lookup and the project's Firestore documents; and the calls of
MainActivity's home page (HomeFragment's FetchRunnable and DataLoadTask): the recommended books of the
book buffet and of the retail store (by channel, product type, parental control and page), the home
banners and the current store campaign; from the JSON files in data/, in the shapes the app's beans read.

Usage: python3 server.py [https_port [http_port]]   (defaults 8443 and 8080)
HTTPS uses localhost.pem (a certificate for 127.0.0.1/localhost; the JVM trusts it through
-Djavax.net.ssl.trustStore=stubs/server/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit).
The plain HTTP port also answers as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080),
for the calls the code makes to its fixed http:// addresses (the country lookup).
"""
import json
import os
import re
import ssl
import sys
import threading
import time
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
STORES = {'prisaria/3.0': 'prisaria', 'retail/4.0': 'retail', 'library/3.0': 'library'}


def load(name):
    with open(os.path.join(HERE, 'data', name), encoding='utf-8') as f:
        return json.load(f)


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


def category_tree(store, parent='0', path=''):
    """The store's categories under parent, each with its book count and its sub-categories."""
    nodes = []
    for c in load('categories.json')[store]:
        if c['parent'] != parent:
            continue
        chinese_path = path + '/' + c['name'] if path else c['name']
        children = category_tree(store, c['id'], chinese_path)
        nodes.append({'id': c['id'], 'name': c['name'], 'parent': parent,
                      'leaf': 'false' if children else 'true',
                      'count': str(len(books_of(store, category_id=c['id']))),
                      'chinesePath': chinese_path, 'data': children})
    return nodes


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


def live(entry, now):
    return entry.get('start', '') <= now and (not entry.get('end') or now < entry['end'])


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def do_GET(self):
        url = urlsplit(self.path)  # a proxy request carries the whole URL
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        path = url.path
        for pattern, route in ROUTES:
            m = re.fullmatch(pattern, path)
            if m:
                status, body = route(self, query, *m.groups())
                return self.reply(status, body)
        self.reply(404, {'error': 'no such call: ' + path})

    def reply(self, status, body):
        data = (body if isinstance(body, str) else json.dumps(body, ensure_ascii=False, separators=(',', ':'))).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def version(self, query):
        # SupportVersionBean: the versions this server supports for the caller's platform
        return 200, load('versions.json')[platform_of(self.headers.get('User-Agent'))]

    def server_time(self, query):
        now = time.time()
        return 200, {'time': int(now * 1000), 'date': datetime.fromtimestamp(now).isoformat(timespec='seconds')}

    def shopping_guides(self, query):
        # ShoppingGuideBean list: the guides running now, for the caller's platform (or "all")
        now = datetime.now().strftime('%Y-%m-%d %H:%M')
        platform = platform_of(self.headers.get('User-Agent'))
        guides = [dict(g) for g in load('shopping-guides.json')
                  if live(g, now) and g['platform'].lower() in (platform, 'all')]
        for g in guides:
            del g['start'], g['end']
            g['url'] = 'https://' + self.headers.get('Host', '127.0.0.1') + g['url']
        return 200, guides

    def channels(self, query):
        # ChannelListBean
        channels = load('channels.json')
        return 200, {'count': str(len(channels)), 'data': channels}

    def categories(self, query, store):
        # CategoryListBean / RetailCategoryListBean / LibraryCategoryListBean
        tree = category_tree(STORES[store])
        return 200, {'count': str(len(tree)), 'data': tree}

    def digest_categories(self, query):
        # DigestCategoryList: the digest's interest categories, each with its colour
        categories = load('digest-categories.json')
        return 200, {'count': len(categories), 'data': categories}

    def new_books(self, query, store):
        # a JSON array of the ids of the store's new books (of one channel when channelId is given)
        return 200, [int(b['id']) for b in books_of(STORES[store], query.get('channelId')) if b.get('new')]

    def magazine_series(self, query, store, category_id):
        # SeriesTitleBean: the series titles of the magazines in the category, first seen first
        titles = []
        for b in books_of(STORES[store], query.get('channelId'), category_id):
            if b.get('series') and b['series'] not in titles:
                titles.append(b['series'])
        return 200, {'data': titles}

    def recommended_books(self, query, store):
        # QueryResultBean: the store's recommended books of the channel, one page (start, offset) of them;
        # producttype B keeps e-books and magazines, M keeps media (types 6 and 7); parentControl=true drops adult titles
        books = [b for b in books_of(STORES[store], query.get('channelId')) if b['recommended']]
        kind = query.get('producttype')
        if kind in ('B', 'M'):
            books = [b for b in books if (b['type'] in ('6', '7')) == (kind == 'M')]
        if query.get('parentControl') == 'true':
            books = [b for b in books if not b['porn']]
        start = int(query.get('start', 0))
        page = books[start:start + int(query.get('offset', 30))]
        return 200, {'count': str(len(page)), 'total': str(len(books)), 'data': [book_detail(b) for b in page],
                     'tagCategory': tag_categories(STORES[store], page)}

    def banners(self, query):
        # BannerResultBean: the home page banners running now
        now = datetime.now().strftime('%Y-%m-%d %H:%M')
        banners = [{k: v for k, v in b.items() if k not in ('id', 'start', 'end')}
                   for b in load('banners.json') if live(b, now)]
        return 200, {'count': str(len(banners)), 'data': banners}

    def campaign(self, query):
        # CampaginBean: the store campaign running now (an empty object when none is)
        now = datetime.now().strftime('%Y/%m/%d %H:%M')
        for c in load('campaigns.json'):
            if live(c, now):
                return 200, c
        return 200, {}

    def last_permission(self, query):
        # LastPermissionBean of the user the token belongs to
        for user in load('users.json'):
            if query.get('token') and user['token'] == query['token']:
                return 200, user['lastPermission']
        return 403, {'error': 'invalid token'}

    def renew_access_token(self, query):
        # AccessTokenBean: the user's token, valid for one more day from now
        for user in load('users.json'):
            if query.get('token') and user['token'] == query['token']:
                return 200, {'token': user['token'], 'validTime': str(int((time.time() + 86400) * 1000))}
        return 403, {'error': 'invalid token'}

    def firestore_document(self, query, path):
        # the fields of one of the project's Firestore documents (read by the Firestore stand-in
        # in stubs/ when -Dfirestore.host names this server): settings, proxy data, app version
        documents = load('firestore.json')
        return (200, documents[path]) if path in documents else (404, {'error': 'no such document: ' + path})

    def country_code(self, query):
        # the country of the caller's IP address, as plain text
        ip = query.get('ip') or self.client_address[0]
        for entry in load('countries.json'):
            if ip.startswith(entry['prefix']):
                return 200, entry['code']
        return 200, ''


ROUTES = [
    (r'/api/mobile/prisaria/3\.0/version', Handler.version),
    (r'/api/mobile/3\.0/time', Handler.server_time),
    (r'/api/mobile/shopping/1\.0/shopping-guide', Handler.shopping_guides),
    (r'/api/mobile/prisaria/3\.0/channel', Handler.channels),
    (r'/api/mobile/(prisaria/3\.0|retail/4\.0|library/3\.0)/category', Handler.categories),
    (r'/api/mobile/digest/1\.0/categoryList', Handler.digest_categories),
    (r'/api/mobile/(prisaria/3\.0|retail/4\.0)/book/newBooks', Handler.new_books),
    (r'/api/mobile/(prisaria/3\.0|retail/4\.0)/category/(\d+)/magazine-series', Handler.magazine_series),
    (r'/api/mobile/(prisaria/3\.0|retail/4\.0)/book/recommended', Handler.recommended_books),
    (r'/api/mobile/retail/4\.0/banner', Handler.banners),
    (r'/api/mobile/retail/4\.0/campaginData', Handler.campaign),
    (r'/mobile/prisaria/3\.0/lastPermission', Handler.last_permission),
    (r'/api/mobile/3\.0/renew-access-token', Handler.renew_access_token),
    (r'/mobile/3\.0/countryCode', Handler.country_code),
    (r'/firestore/(.+)', Handler.firestore_document),
]


def main():
    https_port = int(sys.argv[1]) if len(sys.argv) > 1 else 8443
    http_port = int(sys.argv[2]) if len(sys.argv) > 2 else 8080
    secure = ThreadingHTTPServer(('127.0.0.1', https_port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, 'localhost.pem'))
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    plain = ThreadingHTTPServer(('127.0.0.1', http_port), Handler)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    print('serving https://127.0.0.1:%d and http://127.0.0.1:%d' % (https_port, http_port), flush=True)
    secure.serve_forever()


if __name__ == '__main__':
    main()
