"""The calls of the main screen's pages and of browsing the store (StoreFragment's tabs with CategoryFragment and
ViewTaskRunnable, CategorySubPageFragment's lists, ChannelDetailFragment, TrackDetailActivity, TrackFragment,
PublisherTemplateActivity, RecommendManager): each store's categories as the flat lists CategoryRepository reads, a
category's books and new books, a channel's books, a publisher's books, following publishers (Tracking, kept per
user in data/browse.json for the run), the publisher template pages that event:// banners open, and the retail
discount campaign. A category holds the books of its sub-categories too."""
from datetime import datetime

from server import STORES, book_by_id, book_detail, books_of, live, load, query_result, route

SIGNED_OUT = 403, {'error': 'invalid token'}


def below(store, category_id):
    """The category's id and the ids of all the categories under it."""
    ids = {category_id}
    for c in load('categories.json')[store]:
        if c['parent'] == category_id:
            ids |= below(store, c['id'])
    return ids


def books_in(store, category_id, query):
    """The store's books that lie in the category or under it; parentControl=true drops adult titles."""
    ids = below(store, category_id)
    books = [b for b in books_of(store) if ids & set(b['categoryPath'])]
    return [b for b in books if not b['porn']] if query.get('parentControl') == 'true' else books


def category_node(store, c, names):
    path, node = [], c
    while node:
        path.insert(0, node['name'])
        node = names.get(node['parent'])
    return {'id': c['id'], 'name': c['name'], 'parent': c['parent'],
            'leaf': 'false' if any(o['parent'] == c['id'] for o in names.values()) else 'true',
            'count': str(len(books_in(store, c['id'], {}))), 'chinesePath': '/'.join(path)}


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0|library/3\.0)/category')
def categories(request, store):
    # CategoryListBean / RetailCategoryListBean / LibraryCategoryListBean: every category of the store in one flat
    # list, each naming its parent, with its book count (CategoryRepository.toCategoryMap keys them by id); the book
    # buffet's list is the data of its one root entry
    store = STORES[store]
    names = {c['id']: c for c in load('categories.json')[store]}
    nodes = [category_node(store, c, names) for c in names.values()]
    if store == 'prisaria':
        nodes = [{'id': '0', 'name': '', 'parent': '', 'leaf': 'false', 'count': str(len(books_of(store))),
                  'chinesePath': '', 'data': nodes}]
    return 200, {'count': str(len(nodes)), 'data': nodes}


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0|library/3\.0)/category/(\d+)/book')
def category_books(request, store, category_id):
    # QueryResultBean: one page (start, offset) of the category's books
    return 200, query_result(STORES[store], books_in(STORES[store], category_id, request.query), request.query)


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0|library/3\.0)/book/categoryNewBooks')
def category_new_books(request, store):
    # QueryResultBean: the category's new books (ViewTaskRunnable shows a sub-category with their covers)
    books = [b for b in books_in(STORES[store], request.query.get('categoryId', ''), request.query) if b.get('new')]
    return 200, query_result(STORES[store], books, request.query)


@route('GET', r'/api/mobile/prisaria/3\.0/book/channel/(\d+)')
def channel_books(request, channel_id):
    # QueryResultBean: one page of the channel's books
    return 200, query_result('prisaria', books_of('prisaria', channel_id), request.query)


def publisher_books(store, query):
    owner = load('browse.json')['publishers'].get(query.get('publisher', ''))
    books = [b for b in books_of(store, query.get('channelId')) if b['publisher'] == query.get('publisher')]
    return books if owner and owner == query.get('ownerId') else []


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0)/book/publisher')
def publisher(request, store):
    # QueryResultBean: one page of the books of the publisher (its name and owner id)
    return 200, query_result(STORES[store], publisher_books(STORES[store], request.query), request.query)


def published_ms(b):
    """A book's publish date (books.json's yyyy/MM/dd) as the epoch milliseconds the lists read (0 without one)."""
    date = b.get('publishDate')
    return str(int(datetime.strptime(date, '%Y/%m/%d').timestamp() * 1000)) if date else '0'


def tracked_item(product_id):
    """TrackItemDetail: a followed publisher, shown by its newest book; productId is the book it was followed by."""
    b = book_by_id(product_id)
    newest = max((o for o in load('books.json') if o['publisher'] == b['publisher']),
                 key=lambda o: (int(published_ms(o)), o['id']))
    return {'productId': product_id, 'title': newest['title'], 'publisher': b['publisher'],
            'ownerId': load('browse.json')['publishers'].get(b['publisher'], ''), 'channelId': b['channelId'],
            'coverImageUrl': '', 'publishDate': published_ms(newest), 'tracked': True}


@route('GET', r'/api/mobile/track/1\.0/list')
def track_list(request):
    # TrackListBean: the publishers the user follows
    user = request.user
    if not user:
        return SIGNED_OUT
    return 200, {'item': [tracked_item(p) for p in load('browse.json')['tracks'].get(user['account'], [])]}


@route('POST', r'/api/mobile/track/1\.0/add')
def track_add(request):
    # follows the publisher of the product: "0" done, "3" followed already, "6" a publisher with no owner id,
    # "1" no such product
    user = request.user
    if not user:
        return SIGNED_OUT
    b = book_by_id(request.arg('productId', ''))
    if not b:
        return 200, '1'
    if b['publisher'] not in load('browse.json')['publishers']:
        return 200, '6'
    tracks = load('browse.json')['tracks'].setdefault(user['account'], [])
    if any(book_by_id(p)['publisher'] == b['publisher'] for p in tracks):
        return 200, '3'
    tracks.append(b['id'])
    return 200, '0'


@route('DELETE', r'/api/mobile/track/1\.0/remove/(\d+)')
def track_remove(request, product_id):
    # stops following the product's publisher: "0" done, "1" not followed
    user = request.user
    if not user:
        return SIGNED_OUT
    b, tracks = book_by_id(product_id), load('browse.json')['tracks'].get(user['account'], [])
    kept = [p for p in tracks if not b or book_by_id(p)['publisher'] != b['publisher']]
    if len(kept) == len(tracks):
        return 200, '1'
    tracks[:] = kept
    return 200, '0'


@route('GET', r'/api/mobile/publisherTemplate/1\.0/content/(\d+)')
def publisher_template(request, event_id):
    # PublisherTemplateBean: an event page's texts and its products (PublisherBookBean)
    template = load('browse.json')['templates'].get(event_id)
    if not template:
        return 404, {'error': 'no such event: ' + event_id}
    products = []
    for b in filter(None, map(book_by_id, template['products'])):
        d = book_detail(b)
        products.append({k: d[k] for k in ('productId', 'title', 'author', 'publisher', 'type', 'price', 'paperPrice',
                                            'categoryId', 'coverImageUrl', 'largeCoverImageUrl')})
    return 200, dict(template, products=products)


@route('GET', r'/api/mobile/retail/4\.0/retaildiscountcampaign')
def discount_campaign(request):
    # CampaignInfo: the retail campaign running now for the platform (campaigns.json, which also answers
    # campaginData), or an empty object
    now = datetime.now().strftime('%Y/%m/%d %H:%M')
    platform = request.query.get('platform', '').lower()
    for c in load('campaigns.json'):
        if live(c, now) and c['description'].lower().startswith(platform):
            return 200, c
    return 200, {}
