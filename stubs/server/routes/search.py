"""The calls of the search (SearchActivity, SearchLoadTask, SearchResultLoader, StoreSuspendTask): the keyword search
of the store, the all-you-can-read (buffet) and the library, and the popular and best-selling books that the search
screen and the store's popular and best-seller sections list."""
from urllib.parse import unquote

from server import STORES, books_of, load, query_result, route

MEDIA = ('6', '7')  # product types of videos and audio albums
# the best-seller families (CategoryPagerAdapter): "1" books, "3" magazines (type 2), "1001" media
FAMILIES = {'1': lambda b: b['type'] not in MEDIA + ('2',), '3': lambda b: b['type'] == '2',
            '1001': lambda b: b['type'] in MEDIA}


def matches(book, keyword):
    keyword = keyword.lower()
    return any(keyword in book[field].lower() for field in ('title', 'author', 'publisher'))


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0|library/3\.0)/book/search')
def search(request, store, keyword=None):
    # QueryResultBean: one page (start, offset) of the store's books (of the channel when channelId is given) whose
    # title, author or publisher holds the keyword; producttype B keeps e-books and magazines, M media, BM both;
    # porn=false drops adult titles
    query = request.query
    keyword = query.get('keyword', '') if keyword is None else unquote(keyword)
    books = [b for b in books_of(STORES[store], query.get('channelId')) if matches(b, keyword)]
    kind = query.get('producttype', 'BM')
    books = [b for b in books if ('M' if b['type'] in MEDIA else 'B') in kind]
    if query.get('porn') == 'false':
        books = [b for b in books if not b['porn']]
    return 200, query_result(STORES[store], books, query)


@route('GET', r'/api/mobile/retail/4\.0/book//search/(.+)')
def keyword_search(request, keyword):
    # a banner's keyword search (SearchResultLoader, list type 20): the keyword is in the path
    return search(request, 'retail/4.0', keyword)


def ranked(books, figure):
    """The books that have the figure in search-ranks.json, highest first."""
    ranks = load('search-ranks.json')[figure]
    return sorted((b for b in books if ranks.get(b['id'])), key=lambda b: -ranks[b['id']])


@route('GET', r'/api/mobile/prisaria/3\.0/book/popular')
def popular(request):
    # QueryResultBean: the most read all-you-can-read books of the product type (0 books, 2 magazines) and channel
    query = request.query
    books = [b for b in books_of('prisaria', query.get('channelId')) if b['type'] == query.get('type', b['type'])]
    return 200, query_result('prisaria', ranked(books, 'reads'), query)


@route('GET', r'/api/mobile/retail/4\.0/book/best-seller')
def best_sellers(request):
    # QueryResultBean: the store's best-selling books of a family (FAMILIES) or of a category
    query = request.query
    family = query.get('categoryId', '')
    pick = FAMILIES.get(family)
    books = [b for b in books_of('retail', category_id=None if pick else family) if not pick or pick(b)]
    return 200, query_result('retail', ranked(books, 'sales'), query)
