"""The calls of the launch (LauncherActivity, LauncherCheckRunnable, LauncherStepTask, StartupTask2, BookDownloader,
NetConnector) and of MainActivity's home page (HomeFragment's FetchRunnable and DataLoadTask): supported version,
server time, shopping guides, channels, digest categories, new books, magazine series, the recommended
books, banners and campaign, the user's last permission, the renewal of the access token, the IP location lookup and
the project's Firestore documents."""
import time
from datetime import datetime

from server import STORES, books_of, live, load, platform_of, query_result, route


@route('GET', r'/api/mobile/prisaria/3\.0/version')
def version(request):
    # SupportVersionBean: the versions this server supports for the caller's platform
    return 200, load('versions.json')[platform_of(request.headers.get('User-Agent'))]


@route('GET', r'/api/mobile/3\.0/time')
def server_time(request):
    now = time.time()
    return 200, {'time': int(now * 1000), 'date': datetime.fromtimestamp(now).isoformat(timespec='seconds')}


@route('GET', r'/api/mobile/shopping/1\.0/shopping-guide')
def shopping_guides(request):
    # ShoppingGuideBean list: the guides running now, for the caller's platform (or "all")
    now = datetime.now().strftime('%Y-%m-%d %H:%M')
    platform = platform_of(request.headers.get('User-Agent'))
    guides = [dict(g) for g in load('shopping-guides.json')
              if live(g, now) and g['platform'].lower() in (platform, 'all')]
    for g in guides:
        del g['start'], g['end']
        g['url'] = 'https://' + request.headers.get('Host', '127.0.0.1') + g['url']
    return 200, guides


@route('GET', r'/api/mobile/prisaria/3\.0/channel')
def channels(request):
    # ChannelListBean; an icon is named by its path on this server, whose address the caller used
    channels = [dict(c, iconUrl='https://' + request.headers.get('Host', '127.0.0.1') + c['iconUrl']) if c['iconUrl'] else c
                for c in load('channels.json')]
    return 200, {'count': str(len(channels)), 'data': channels}


@route('GET', r'/api/mobile/digest/1\.0/categoryList')
def digest_categories(request):
    # DigestCategoryList: the digest's interest categories, each with its colour
    categories = load('digest-categories.json')
    return 200, {'count': len(categories), 'data': categories}


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0)/book/newBooks')
def new_books(request, store):
    # a JSON array of the ids of the store's new books (of one channel when channelId is given)
    return 200, [int(b['id']) for b in books_of(STORES[store], request.query.get('channelId')) if b.get('new')]


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0)/category/(\d+)/magazine-series')
def magazine_series(request, store, category_id):
    # SeriesTitleBean: the series titles of the magazines in the category, first seen first
    titles = []
    for b in books_of(STORES[store], request.query.get('channelId'), category_id):
        if b.get('series') and b['series'] not in titles:
            titles.append(b['series'])
    return 200, {'data': titles}


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0)/book/recommended')
def recommended_books(request, store):
    # QueryResultBean: the store's recommended books of the channel, one page (start, offset) of them;
    # producttype B keeps e-books and magazines, M keeps media (types 6 and 7); parentControl=true drops adult titles
    query = request.query
    books = [b for b in books_of(STORES[store], query.get('channelId')) if b['recommended']]
    kind = query.get('producttype')
    if kind in ('B', 'M'):
        books = [b for b in books if (b['type'] in ('6', '7')) == (kind == 'M')]
    if query.get('parentControl') == 'true':
        books = [b for b in books if not b['porn']]
    return 200, query_result(STORES[store], books, query)


@route('GET', r'/api/mobile/retail/4\.0/banner')
def banners(request):
    # BannerResultBean: the home page banners running now
    now = datetime.now().strftime('%Y-%m-%d %H:%M')
    banners = [{k: v for k, v in b.items() if k not in ('id', 'start', 'end')}
               for b in load('banners.json') if live(b, now)]
    return 200, {'count': str(len(banners)), 'data': banners}


@route('GET', r'/api/mobile/retail/4\.0/campaginData')
def campaign(request):
    # CampaginBean: the store campaign running now (an empty object when none is)
    now = datetime.now().strftime('%Y/%m/%d %H:%M')
    for c in load('campaigns.json'):
        if live(c, now):
            return 200, c
    return 200, {}


@route('GET', r'/mobile/prisaria/3\.0/lastPermission')
def last_permission(request):
    # LastPermissionBean of the user the token belongs to
    user = request.user
    return (200, user['lastPermission']) if user else (403, {'error': 'invalid token'})


@route('GET', r'/api/mobile/3\.0/renew-access-token')
def renew_access_token(request):
    # AccessTokenBean: the user's token, valid for one more day from now
    user = request.user
    if user:
        return 200, {'token': user['token'], 'validTime': str(int((time.time() + 86400) * 1000))}
    return 403, {'error': 'invalid token'}


@route('GET', r'/firestore/(.+)')
def firestore_document(request, path):
    # the fields of one of the project's Firestore documents (read by the Firestore stand-in
    # in stubs/ when -Dfirestore.host names this server): settings, proxy data, app version
    documents = load('firestore.json')
    return (200, documents[path]) if path in documents else (404, {'error': 'no such document: ' + path})


@route('GET', r'/mobile/3\.0/countryCode')
def country_code(request):
    # the country of the caller's IP address, as plain text
    ip = request.query.get('ip') or request.client_address[0]
    for entry in load('countries.json'):
        if ip.startswith(entry['prefix']):
            return 200, entry['code']
    return 200, ''
